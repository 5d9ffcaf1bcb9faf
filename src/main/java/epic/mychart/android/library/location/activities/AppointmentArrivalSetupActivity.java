package epic.mychart.android.library.location.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.ToastUtil;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.AccessResult;
import epic.mychart.android.library.location.AppointmentLocationManager;
import epic.mychart.android.library.location.AppointmentReminderScheduler;
import epic.mychart.android.library.location.fragments.AppointmentArrivalPermissionsFragment;
import epic.mychart.android.library.location.fragments.AppointmentArrivalSetupFragment;
import epic.mychart.android.library.location.interfaces.ArrivalSetupCallback;
import epic.mychart.android.library.utilities.LocationUtil;

/**
 * An activity class that contains all appointment arrival setup flow fragments.
 *
 * Optimal invocation is via {@link #createIntent(Context, UserContext)} with the proper intent extras
 * that will help initialize this activity's core fragments.
 */
public class AppointmentArrivalSetupActivity extends AppointmentArrivalActivity implements ArrivalSetupCallback {
    private UserContext userContext;

    /**
     * A static method to instantiate the intent with proper extras.
     *
     * @param context The context to launch the intent.
     * @param userContext The user context that contains appointment details and user information.
     * @return  Returns a set up intent that can be then used to launch this activity.
     *          Returns NULL if the setup flow should not be performed on the given context.
     */
    public static Intent createIntent(Context context, UserContext userContext) {
        // Only these access results allow the setup flow.
        AccessResult result = AppointmentLocationManager.getAccessResult(context);

        // Any other access result yields null, so callers must check the result before starting
        // the activity.
        if ((result == AccessResult.ACCESS_ALLOWED)
                || (result == AccessResult.FEATURE_SETTING_DISABLED)
                || (result == AccessResult.MISSING_APP_PERMISSION)) {
            Intent intent = new Intent(context, AppointmentArrivalSetupActivity.class);
            intent.putExtra("userContext", userContext);
            return intent;
        }

        return null;
    }

    @Override
    public void onReminderChoice(boolean isEnabled) {
        if (isEnabled) {
            // Reminders already stored by the location manager are scheduled; nothing new is
            // created here.
            AppointmentReminderScheduler.getInstance(this).scheduleReminders(AppointmentLocationManager.getArrivalReminders(this));
        } else {
            // Declining clears the stored reminders with null and tells the user with a long
            // toast.
            AppointmentLocationManager.setArrivalReminders(this, null);
            ToastUtil.makeText(this, R.string.wp_appointment_arrival_decline_reminder, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void readIntentExtras(Intent intent) {
        // There is no hasExtra check and no finish on a missing value. A null userContext skips
        // theming and is passed on to the first fragment.
        userContext = intent.getParcelableExtra("userContext");
    }

    /**
     * Picks the first screen of the setup flow: the permissions screen when required, otherwise the setup screen.
     *
     * @return Fragment
     */
    @Override
    public Fragment createContentFragment() {
        // When the permissions screen is required, it comes before the setup screen.
        if (LocationUtil.shouldShowPermissionsScreen()) {
            return AppointmentArrivalPermissionsFragment.newInstance(userContext);
        }
        return AppointmentArrivalSetupFragment.newInstance(userContext);
    }

    @Override
    public UserContext getUserContext() {
        return userContext;
    }

    /**
     * Cancelling counts as declining reminders: stored reminders are cleared and the decline toast
     * is shown.
     */
    @Override
    public void cancelWorkflow() {
        // Triggers the appropriate callback method.
        onReminderChoice(false);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3101 triggers the broadcast, and the result code is not checked.
        // Receivers must listen for this exact action string.
        if (requestCode == 3101) {
            Intent broadcastIntent = new Intent("epic.mychart.android.library.location.PermissionUpdated");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
        }
        // The superclass still handles every result, including 3101.
        super.handleActivityResult(requestCode, resultCode, data);
    }

}
