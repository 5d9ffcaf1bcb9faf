// Stand-in for the patient-portal SDK: the base of its titled screens: the screen's layout, title and views are set
// up when it is created, its data is loaded when it needs some, its state is saved and restored, and a result of an
// activity it started is handed to handleActivityResult. The subclass overrides the steps it has.
package epic.mychart.android.library.customactivities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public abstract class TitledMyChartActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContentLayoutId() != 0) {
            setContentView(getContentLayoutId());
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(shouldShowHomeButton());
        }
        setupTitle();
        initializeViews();
        setupViews();
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState);
            restoreState(savedInstanceState);
        }
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained != null && acceptsData(retained)) {
            restoreRetainedState(retained);
        }
        if (needsDataLoad() && !isDataLoaded()) {
            loadData();
        } else {
            refreshViews();
            refreshData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveInstanceState(outState);
        saveState(outState);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return getRetainedState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /** The screen's layout, or 0 when the subclass sets its own views. */
    public int getContentLayoutId() {
        return 0;
    }

    public void setupTitle() {
    }

    public void initializeViews() {
    }

    public void setupViews() {
    }

    public boolean shouldShowHomeButton() {
        return true;
    }

    public boolean isFullScreen() {
        return false;
    }

    @Nullable
    public Object getCustomHeader() {
        return null;
    }

    public boolean needsDataLoad() {
        return true;
    }

    public boolean isDataLoaded() {
        return false;
    }

    public void loadData() {
    }

    public void refreshData() {
    }

    public void refreshViews() {
    }

    public boolean acceptsData(@Nullable Object data) {
        return true;
    }

    @Nullable
    public Object getRetainedState() {
        return null;
    }

    public boolean restoreRetainedState(@Nullable Object state) {
        return false;
    }

    public void saveInstanceState(Bundle outState) {
    }

    public void saveState(Bundle outState) {
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }
}
