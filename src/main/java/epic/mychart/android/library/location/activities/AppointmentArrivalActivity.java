package epic.mychart.android.library.location.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

/**
 * An abstract class that extends {@link epic.mychart.android.library.customactivities.PostLoginMyChartActivity}
 * with functionalities pertaining to MyChart's mobile arrival feature. It provides a base for subclasses to add
 * their workflow and fragments that are relevant to the arrival use case.
 *
 * Requires {@link #readIntentExtras(Intent)} and {@link #createContentFragment()} implementations; the created
 * fragment is shown when the activity starts.
 */
public abstract class AppointmentArrivalActivity extends epic.mychart.android.library.customactivities.PostLoginMyChartActivity implements IComponentHost {
    /**
     * Show the specified fragment in a full-(Activity)-screen navigation context.
     *
     * @param fragment         The Fragment to show.
     * @param isAddingToBackStack Whether or not to add the given Fragment to the Fragment backstack.
     */
    private void showFragment(Fragment fragment, boolean isAddingToBackStack) {
        // A null fragment is ignored, so a subclass whose createContentFragment returns null
        // leaves the fragment frame empty rather than failing.
        if (fragment == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment that is already added is not placed into the frame again or given another
        // back-stack entry; only a new fragment gets the transition and the optional back-stack
        // entry.
        if (!fragment.isAdded()) {
            ft.replace(epic.mychart.android.library.R.id.wp_fragment_frame, fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isAddingToBackStack) {
                ft.addToBackStack(null);
            }
        }
        if (!ft.isEmpty()) {
            ft.commit();
        }
    }

    /**
     * Sets the theme colors for the activity
     */
    private void applyThemeColors(IPETheme theme) {
        int iconColor = getResources().getColor(epic.mychart.android.library.R.color.wp_Black);
        // The header background is blended with wp_Black at a 0.20 weight. The same blended value
        // colours both the status bar and the action bar, so the two always match.
        int statusColor = androidx.core.graphics.ColorUtils.blendARGB(theme.getBrandedColor(this, IPETheme.BrandedColor.HEADER_BACKGROUND_COLOR), iconColor, 0.20f);
        getWindow().setStatusBarColor(statusColor);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(statusColor));
        }
    }

    /**
     * A callback that is triggered when the back button is pressed.
     * When there is nothing on the fragment back stack, this implementation cancels the workflow.
     *
     * @return the result of the superclass's handling.
     */
    @Override
    public boolean handleBackPressed() {
        // cancelWorkflow runs before the superclass handles the press, so the subclass's cancel
        // callbacks fire before the activity reacts to it.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            cancelWorkflow();
        }
        return super.handleBackPressed();
    }

    @Override
    public void launchComponentFragment(Fragment fragment, NavigationType navigationType) {
        // A null navigationType throws NullPointerException in this enum switch. Any value not
        // listed here is ignored, and the fragment is never shown.
        switch (navigationType) {
            case DRILLDOWN:
                // Drill-down keeps a back-stack entry so that back returns to the previous screen.
                showFragment(fragment, true);
                break;
            case REPLACEMENT:
                getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // A replacement is shown without a back-stack entry, so back from it goes straight
                // to the base back handling.
                showFragment(fragment, false);
                break;
            case ALERT:
                // Only BaseDialogFragment instances can be shown as alerts; any other fragment
                // passed with ALERT is silently dropped.
                if (fragment instanceof androidx.fragment.app.DialogFragment) {
                    ((androidx.fragment.app.DialogFragment) fragment).show(getSupportFragmentManager(), "");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an Intent, no layout is set and no fragment is shown. A subclass's onCreate
        // still continues after this return.
        if (intent == null) {
            return;
        }
        // Read the inputs from the Intent
        readIntentExtras(intent);

        // The layout must be set before showFragment, because it provides wp_fragment_frame.
        setContentView(epic.mychart.android.library.R.layout.wp_apt_arrival_setup_activity);
        // getUserContext depends on readIntentExtras having run above. The theme is applied only
        // when the whole chain is non-null; otherwise the default colours stay.
        if(getUserContext() != null &&   getUserContext().getOrganization() != null &&
                getUserContext().getOrganization().getTheme() != null) {
            applyThemeColors(getUserContext().getOrganization().getTheme());
        }
        // Do not create a new fragment to replace existing ones.
        if (savedInstanceState != null) {
            return;
        }
        showFragment(createContentFragment(), false);
    }

    @Override
    public void setComponentTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar, the title is not set at all.
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        setTitle(title);
    }

    @Override
    public void setToolBarVisibility(boolean visible) {
        if (appBarLayout != null) {
            if (visible) {
                appBarLayout.setVisibility(View.VISIBLE);
            } else {
                // GONE is used rather than INVISIBLE, so a hidden app bar takes up no layout
                // space.
                appBarLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void launchComponentFragment(Fragment fragment, NavigationType navigationType, Pair<View, String>[] sharedElements) {
        // Shared elements are ignored; navigation behaves exactly as in the two-argument overload.
        launchComponentFragment(fragment, navigationType);
    }

    /**
     * Read the Intent extras and instantiate the class's parameters accordingly.
     */
    public abstract void readIntentExtras(Intent intent);

    /**
     * Generate the workflow's base {@link Fragment} view.
     */
    public abstract Fragment createContentFragment();

    /**
     * Get the {@link UserContext} attached to the workflow.
     */
    public abstract UserContext getUserContext();

    /**
     * Cancel the appointment arrival workflow.
     */
    public abstract void cancelWorkflow();

    @Override
    public void setAllowPopUpInterruptions(boolean b) {
        //no-op
    }

    @Override
    public boolean allowPopUpInterruptions() {
        return false;
    }

    @Override
    public Object getRetainedState() {
        return null;
    }

    @Override
    public boolean needsDataLoad() {
        return false;
    }

    @Override
    public boolean isDataLoaded() {
        return false;
    }

    /**
     * numPops is ignored, and no fragments are popped here.
     */
    @Override
    public void closeComponentFragment(int numPops) {
        //no-op
    }

    /**
     * Returning false means web-service failures are not handled by this host.
     */
    @Override
    public boolean handleWebServiceTaskFailedAndClose(WebServiceFailedException failFast) {
        return false;
    }

    @Override
    public boolean handleWebServiceTaskFailed(WebServiceFailedException failFast) {
        return false;
    }

    @Override
    public void applyTheme(IPETheme theme) {
        //no-op
    }

    /**
     * Returning false means no options menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void setupTitle()  {}

    @Override
    public boolean restoreRetainedState(Object customParameter) {
        return false;
    }

    @Override
    public void saveInstanceState(Bundle savedInstanceState) {}

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {}

    @Override
    public void loadData() {}

    @Override
    public void refreshViews() {}

    @Override
    public boolean isBackNavigationEnabled() { return true; }
}
