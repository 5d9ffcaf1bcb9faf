// Stand-in for the patient-portal SDK: the base of its screens shown before sign-in, with the data-lifecycle steps
// (load, display, save and restore) a screen overrides, and onNavigatingAway, called when it hands over to another screen.
package epic.mychart.android.library.customactivities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class PreLoginMyChartActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained == null || !restoreRetainedData(retained)) {
            if (!isDataLoaded()) {
                loadData();
            } else {
                refreshData();
            }
        }
        if (isReadyForDisplay()) {
            displayData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return getRetainedData();
    }

    /** Called when this screen hands over to another one. */
    public void onNavigatingAway() {
    }

    public abstract void saveState(Bundle outState);

    public abstract Object getRetainedData();

    public abstract boolean restoreRetainedData(Object data);

    public abstract void loadData();

    public abstract void displayData();

    public abstract void restoreState(Bundle savedInstanceState);

    public abstract void refreshData();

    public abstract boolean isDataLoaded();

    public abstract boolean isReadyForDisplay();
}
