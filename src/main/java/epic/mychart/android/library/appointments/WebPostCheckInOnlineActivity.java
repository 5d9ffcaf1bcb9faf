/*
 * Shows the appointment details page after an online check-in. createPostCheckInIntent packs the
 * csn and organization into extras. readIntentExtras reads them, sets workflowMode to 0 with a
 * fixed title, and loads "ApptDetails" with eCheckInConfirm=1; if the csn is blank, it shows a
 * server-error toast and finishes. Back presses go straight to goBackOrExit.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The Activity that shows the appointment details webview after an online check-in
 */
public class WebPostCheckInOnlineActivity extends JavaScriptWebViewActivity
{
    @Override
    public void configureToolbar()
    {
        setToolbarState(-1);
        setTitle(title);
    }

    //region Back/exit

    @Override
    public boolean handleBackPressed() {
        // Unlike check-in, the page is not asked for a JavaScript back hook.
        super.goBackOrExit();
        return true;
    }

    //endregion

    @Override
    public void handleMoWorkflow(String finalUrl)
    {
        // Does not call super, so the base handling of finalUrl never runs and only the loading
        // state is shown.
        setLoading(true);
    }


    /**
     * Create the appropriate intent for loading this Activity
     */
    public static Intent createPostCheckInIntent(Context context, String appointmentCsn, OrganizationInfo organizationInfo)
    {
        // Returns null for a missing context or a blank csn, so callers must check the result.
        if (context == null || StringUtils.isNullOrWhiteSpace(appointmentCsn)) {
            return null;
        }
        Intent intent = new Intent(context, WebPostCheckInOnlineActivity.class);
        intent.putExtra("epic.mychart.android.library.appointments.WebPostCheckInOnlineActivity#apptcsnkey", appointmentCsn);
        intent.putExtra("epic.mychart.android.library.appointments.WebPostCheckInOnlineActivity#apptorgkey", organizationInfo);
        return intent;
    }

    @Override
    public void readIntentExtras(Intent intent)
    {
        super.readIntentExtras(intent);

        workflowMode = 0;
        title = getString(R.string.wp_futureappointment_additionalstep_title);

        loadingContainer = findViewById(R.id.Loading_Container);

        // The intent is dereferenced without a check, so it must be non-null here.
        String csn = intent.getStringExtra("epic.mychart.android.library.appointments.WebPostCheckInOnlineActivity#apptcsnkey");
        organizationInfo = intent.getParcelableExtra("epic.mychart.android.library.appointments.WebPostCheckInOnlineActivity#apptorgkey");
        // Falls back to a default OrganizationInfo so isExternal and getOrganizationId can be read
        // below.
        organizationInfo = organizationInfo != null ? organizationInfo : new OrganizationInfo();

        if (StringUtils.isNullOrWhiteSpace(csn)) {
            // With no csn there is nothing to load, so the user sees a generic server error and
            // the activity closes.
            Toast.makeText(this, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            List<Parameter> queryParameters = new ArrayList<>();
            queryParameters.add(new Parameter("csn", csn));
            // eCheckInConfirm=1 is sent along with the csn in the ApptDetails request.
            queryParameters.add(new Parameter("eCheckInConfirm", "1"));

            launchWebView("ApptDetails", queryParameters, true, this.organizationInfo.isExternal(), this.organizationInfo.getOrganizationId());
        }
    }

}
