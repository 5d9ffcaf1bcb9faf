// Stand-in for the patient-portal SDK: the base of its screens for a signed-in user: a titled screen whose back
// press goes through handleBackPressed (a shown sub-screen closes first, else the screen finishes), with the app bar
// of its layout (id wp_appbar_layout) and hooks for the organization's theme and failed web-service calls.
package epic.mychart.android.library.customactivities;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;
import com.google.android.material.appbar.AppBarLayout;

import epic.mychart.android.library.R;

public abstract class PostLoginMyChartActivity extends TitledMyChartActivity {
    @Nullable
    protected AppBarLayout appBarLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isBackNavigationEnabled() && !handleBackPressed()) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        appBarLayout = findViewById(R.id.wp_appbar_layout);
    }

    /** True when the back press was handled here (a sub-screen closed), false when the screen should finish. */
    public boolean handleBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    public boolean isBackNavigationEnabled() {
        return true;
    }

    public void applyTheme(@Nullable IPETheme theme) {
    }

    public boolean handleWebServiceTaskFailed(WebServiceFailedException exception) {
        return false;
    }

    public boolean handleWebServiceTaskFailedAndClose(WebServiceFailedException exception) {
        return false;
    }
}
