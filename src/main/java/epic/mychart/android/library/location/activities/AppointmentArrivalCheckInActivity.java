package epic.mychart.android.library.location.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

import epic.mychart.android.library.location.AppointmentLocationManager;
import epic.mychart.android.library.location.fragments.AppointmentCheckInFragment;
import epic.mychart.android.library.location.models.CheckInData;

/**
 * An activity class that contains all appointment arrival check-in flow fragments.
 *
 * Optimal invocation is via {@link #createIntent(Context, PatientContext, CheckInData)} with the proper intent extras
 * that will help initialize this activity's core fragments.
 */
public class AppointmentArrivalCheckInActivity extends AppointmentArrivalActivity {
    private PatientContext patientContext;
    private CheckInData checkInData;

    /**
     * A static method to instantiate the intent with proper extras.
     *
     * @param context The context to launch the intent.
     * @param patientContext The context of the appointment proxy&patient.
     * @param checkInData A datamodel object that contains all check-in relevant data.
     */
    public static Intent createIntent(Context context, PatientContext patientContext, CheckInData checkInData) {
        // The extra keys must match the ones readIntentExtras looks up, or the activity finishes
        // right after starting.
        Intent intent = new Intent(context, AppointmentArrivalCheckInActivity.class);
        intent.putExtra("patientContext", patientContext);
        intent.putExtra("checkInData", checkInData);
        return intent;
    }

    @Override
    public void readIntentExtras(Intent intent) {
        // A missing extra leaves its field null, and onCreate then finishes the activity.
        if (intent.hasExtra("patientContext")) {
            patientContext = (PatientContext) intent.getParcelableExtra("patientContext");
        }
        if (intent.hasExtra("checkInData")) {
            checkInData = (CheckInData) intent.getParcelableExtra("checkInData");
        }
    }

    @Override
    public Fragment createContentFragment() {
        // Either argument may be null here, because the base onCreate builds this fragment before
        // the null check in this class's onCreate runs.
        return AppointmentCheckInFragment.newInstance(patientContext, checkInData);
    }

    @Override
    public UserContext getUserContext() {
        // The patient context also serves as the user context, so the base class takes its theme
        // from it.
        return patientContext;
    }

    @Override
    public void cancelWorkflow() {
        // Notify the listener that the check-in workflow was cancelled.
        AppointmentLocationManager.CheckInWorkflowListener workflowListener = AppointmentLocationManager.getCheckInWorkflowListener();
        // With no registered listener, a cancel notifies no one.
        if (workflowListener != null) {
            workflowListener.didCancelCheckInWorkflow();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Verify that all required inputs are present
        if (patientContext == null || checkInData == null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The flags are reset on every destroy, including one caused by the missing-input finish()
        // above.
        super.onDestroy();
        // This activity is being shut down, so reset appropriate flags.
        AppointmentLocationManager.setCheckInInProgress(false);
        AppointmentLocationManager.setCheckInPromptAllowed(true);
    }

    @Override
    public boolean allowPopUpInterruptions() {
        // Pop-up interruptions are not allowed during check-in.
        return false;
    }
}
