/*
 * Hosts the web check-in page for a scheduled appointment, building on JavaScriptWebViewActivity.
 * readIntentExtras reads intents from createCheckInIntent or createGeofenceArrivalIntent, or an
 * intent carrying "queryparameters". From them it picks the title, sets workflowMode to 2 and
 * loads the "Echeckin" page for the csn, either for an organization or for a patient index. Back
 * presses go to the page's JavaScript onMobileBack hook when the page defines one; otherwise the
 * activity goes back or exits. When it finishes, it clears the check-in-in-progress flag and sends
 * local broadcasts so alerts, appointment lists and other web views refresh.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.customobjects.WebError;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.location.AppointmentLocationManager;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AppConfigUtil;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The Activity that shows the webview for checking in an online scheduled appointment
 */
public class WebCheckInOnlineActivity extends JavaScriptWebViewActivity
{
    @Override
    public boolean allowPopUpInterruptions() { return false; }

    /**
     * Checks the string result of evaluateJavascript, which comes back JSON-encoded. For example,
     * "true" counts as truthy, while "false", "0", "null", an empty string or a null value do not.
     */
    private boolean isTruthyValue(String value) {
        return value != null
                && !value.equals("false")
                && !value.equals("0")
                && !value.equals("null")
                && !value.equals("");
    }

    @Override
    public void triggerMobileBack() {
        // WebView calls such as evaluateJavascript must run on the UI thread, so the check is
        // posted there.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The script returns true only when the page has registered
                // window.EpicPx.MobileIntegration.onMobileBack, so the callback receives "true" or
                // "false".
                webView.evaluateJavascript("(function(){if(window.EpicPx && window.EpicPx.MobileIntegration && window.EpicPx.MobileIntegration.onMobileBack) { return true } return false})();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // If this value is anything other than false, 0, null or empty then allow the page to handle back navigation
                        if (isTruthyValue(value)) {
                            // The page handles back navigation itself through its registered hook.
                            loadJs("javascript:(function(){window.EpicPx.MobileIntegration.onMobileBack()})()");
                        } else {
                            // The page has no hook, so the activity uses its own
                            // navigate-back-or-exit behavior.
                            goBackOrExit();
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getPatientIndex() {
        // For geofence arrivals, the patient index comes from the intent extra, falling back to
        // the current patient index. This matches the index used to load the page in
        // readIntentExtras and to refresh alerts in onDestroy.
        if (getIntent() != null && getIntent().getBooleanExtra("geofence#arrivalkey", false)) {
            return getIntent().getIntExtra("geofence#patientIndexKey", AppConfigUtil.getCurrentPatientIndex());
        }
        return super.getPatientIndex();
    }

    @Override
    public String getContinueLaterCheckScript() {
        // Joined with || so the check also reports the check-in as complete when an
        // echeckincomplete element is present.
        return super.getContinueLaterCheckScript() + "||document.getElementsByClassName('echeckincomplete').length";
    }

    @Override
    public void configureToolbar()
    {
        setToolbarState(-1);
        // Uses the title chosen in readIntentExtras.
        setTitle(title);
    }

    //region Back/exit

    @Override
    public boolean handleBackPressed() {
        // Before the page loads there is no JavaScript hook to ask, so the activity closes at
        // once.
        if (!hasPageLoaded) {
            this.finish();
        } else if (!backPressPending.getAndSet(true)) {
            isClosingWorkflow = true;
            triggerMobileBack();
        }
        // Returns true on every path, so the press always counts as handled.
        return true;
    }

    //endregion

    @Override
    public void handleMoWorkflow(String finalUrl) {
        // For example, a finalUrl ending in "?isEVisit=1&csn=123" takes the E-Visit branch with
        // csn "123". A missing isEVisit or any other value, such as "0", goes to the base workflow
        // handling.
        Uri uri = Uri.parse(finalUrl);
        String isEVisitParam = uri.getQueryParameter("isEVisit");
        boolean isEVisit = isEVisitParam != null && isEVisitParam.equals("1");
        if (isEVisit) { // an E-Visit link leaves the check-in workflow and opens the appointment instead
            startActivity(FutureAppointmentFragment.createIntent(this, uri.getQueryParameter("csn"), true, null, null, null));
            // Shows loading before closing so the page is not interactive while the appointment
            // screen opens.
            setLoading(true);
            onCloseSelected();
        } else {
            setLoading(true);
            super.handleMoWorkflow(finalUrl);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // getPatientIndex makes geofence arrivals refresh alerts for the patient they were
        // launched for.
        AlertManager.getInstance().refreshAlerts(this, AppConfigUtil.getPatientContext(getPatientIndex()));

        Intent intent = new Intent("epic.mychart.android.library.AppointmentListFragment.Broadcast_Refresh_Future_Appointments");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The broadcasts go out only when the activity is actually finishing, not on every pause
        // to the background.
        if (this.isFinishing())
        {
            AppointmentLocationManager.setCheckInInProgress(false);
            if (getIntent() != null && getIntent().getBooleanExtra("geofence#arrivalkey", false))
            {
                // The arrival status broadcast is sent only for launches that came from a geofence
                // arrival.
                Intent intent = new Intent("APPOINTMENT_ARRIVAL_STATUS_CHANGED");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }

            // Ask the web views to refresh
            Intent intent = new Intent("MyChartWebViewFragmentManager.ACTION_REFRESH");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Create the appropriate intent for loading this Activity
     */
    public static Intent createCheckInIntent(Context context, String appointmentCsn, OrganizationInfo organizationInfo, Boolean isInpatient, Boolean isCsnEncrypted, Boolean isEVisit)
    {
        // isCsnEncrypted must be non-null because it is unboxed below. isInpatient and isEVisit
        // are stored as Boolean extras and read back with getBooleanExtra.
        Intent result = new Intent(context, WebCheckInOnlineActivity.class);
        result.putExtra("epic.mychart.android.library.appointments.WebCheckInOnlineActivity#apptcsnkey", appointmentCsn);
        result.putExtra("epic.mychart.android.library.appointments.WebCheckInOnlineActivity#apptorgkey", organizationInfo);
        // This key must match the one read in readIntentExtras.
        result.putExtra("isInpateint", isInpatient);
        result.putExtra("isEVisit", isEVisit);
        if (isCsnEncrypted)
        {
            // readIntentExtras tests only whether this extra is present; the "1" value is never
            // read.
            result.putExtra("IsEncrypted", "1");
        }

        return result;
    }

    /**
     * Create the intent for checking in on arrival at the location of an appointment
     */
    public static Intent createGeofenceArrivalIntent(Context context, String appointmentCsn, int patientIndex)
    {
        // Returns null for a missing context or a blank csn, so callers must check the result.
        if (context == null || StringUtils.isNullOrWhiteSpace(appointmentCsn)) {
            return null;
        }
        Intent intent = new Intent(context, WebCheckInOnlineActivity.class);
        intent.putExtra("epic.mychart.android.library.appointments.WebCheckInOnlineActivity#apptcsnkey", appointmentCsn);
        intent.putExtra("geofence#patientIndexKey", patientIndex);
        // This flag selects the patient-index page load, the patient index override and the
        // arrival status broadcast.
        intent.putExtra("geofence#arrivalkey", true);
        return intent;
    }

    @Override
    public void readIntentExtras(Intent intent)
    {
        super.readIntentExtras(intent);

        String csn = null;
        OrganizationInfo organizationInfo = null;
        boolean isInpatient = false, isEVisit = false, isGeofenceArrival = false, isCsnEncrypted = false;
        // In the query-parameter branch, names are matched ignoring case. isInpatient, isEVisit
        // and the geofence flag stay false, so the organization-based load and the default title
        // are used.
        if (intent != null && intent.hasExtra("queryparameters"))
        {
            // Read the parameters as if they came from a URL
            List<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            String isEncryptedValue = null;
            // If a name repeats, the last matching parameter wins.
            for(Parameter param : queryParams)
            {
                if (param.getName().equalsIgnoreCase("csn"))
                {
                    csn = param.getValue();
                    // A csn from query parameters is treated as encrypted unless an isCsnEncrypted
                    // parameter overrides it.
                    isCsnEncrypted = true;
                }
                if (param.getName().equalsIgnoreCase("isCsnEncrypted"))
                {
                    isEncryptedValue = param.getValue();
                }
                if (param.getName().equalsIgnoreCase("h2g_org_id"))
                {
                    organizationInfo = new OrganizationInfo(param.getValue(), null, true);
                }
            }

            if (isEncryptedValue != null)
            {
                // Boolean.valueOf is true only for "true" in any case. For example,
                // isCsnEncrypted=1 gives false and TRUE gives true.
                isCsnEncrypted = Boolean.valueOf(isEncryptedValue);
            }
        }
        else if (intent != null)
        {
            isEVisit = intent.getBooleanExtra("isEVisit", false);
            isInpatient = intent.getBooleanExtra("isInpateint", false);
            csn = intent.getStringExtra("epic.mychart.android.library.appointments.WebCheckInOnlineActivity#apptcsnkey");
            organizationInfo = intent.getParcelableExtra("epic.mychart.android.library.appointments.WebCheckInOnlineActivity#apptorgkey");
            isGeofenceArrival = intent.getBooleanExtra("geofence#arrivalkey", false);
            // Only the presence of the extra matters, not its value.
            isCsnEncrypted = intent.hasExtra("IsEncrypted");
        }


        workflowMode = 2;
        // E-Visit takes priority over inpatient when both flags are set.
        if (isEVisit)
        {
            title = CustomStrings.getString(this, CustomStrings.StringType.EVISIT_TITLE);
        }
        else if (isInpatient)
        {
            title = CustomStrings.getString(this, CustomStrings.StringType.ECHECKIN_FOR_INPATIENT);
        }
        else
        {
            title = CustomStrings.getString(this, CustomStrings.StringType.ECHECKIN);
        }

        loadingContainer = findViewById(R.id.Loading_Container);

        // Without an organization, a default OrganizationInfo() (not external) is used so the page
        // load below can always read isExternal and the organization id.
        this.organizationInfo = organizationInfo != null ? organizationInfo : new OrganizationInfo();


        if (StringUtils.isNullOrWhiteSpace(csn)) {
            // A blank or missing csn shows an error in place of loading the page.
            showError(true, new WebError(), true);
        } else {
            List<Parameter> queryParameters = new ArrayList<>();
            queryParameters.add(new Parameter("csn", csn));
            queryParameters.add(new Parameter("isStandaloneSupported", "1"));
            if (isCsnEncrypted) {
                // For example, an encrypted csn "abc" gives csn=abc, isStandaloneSupported=1 and
                // IsEncrypted=1.
                queryParameters.add(new Parameter("IsEncrypted", "1"));
            }

            if (!isGeofenceArrival) {
                launchWebView("Echeckin", queryParameters, true, this.organizationInfo.isExternal(), this.organizationInfo.getOrganizationId());
            } else {
                // Geofence arrivals load the page in the patient's context of their patient index,
                // instead of an organization.
                final int patientIndex = intent.getIntExtra("geofence#patientIndexKey", AppConfigUtil.getCurrentPatientIndex());
                launchWebView("Echeckin", queryParameters, true, patientIndex);

            }
        }
    }

    @Override
    public String getCancelWorkflowCheckScript()
    {
        // Returns 1 when a visible cancel button is displayed, otherwise 0.
        return "(function(){try{var n=0;$('.button.cancelworkflow').filter(':visible').each(function(){if($(this).css('display')!=='none'){n=1;return;}});return n;}catch(err){return 0;}})()";
    }
}
