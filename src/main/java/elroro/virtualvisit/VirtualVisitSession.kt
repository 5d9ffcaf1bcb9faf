package elroro.virtualvisit

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.util.apptentive.ApptentiveEvent
import elroro.apptentive.ApptentiveTracker
import elroro.dialogs.getKoinComponentScope
import elroro.directions.VirtualVisitDirections
import elroro.events.VirtualVisitView
import elroro.virtualvisit.viewmodel.RegionViewModel
import elroro.securestore.SecurePreferences
import elroro.visitsummary.VisitSummaryViewModel
import providence.nassau.mobile.providencehealth.R

/**
 * Class that keeps track of current virtual visit
 */
class VirtualVisitSession : elroro.o00.a {
    /**
     * Held in memory only; a new instance starts at false, so only the stored visit id then
     * decides isVisitInProgress.
     */
    private var visitFlag = false // true = the current visit is no longer treated as in progress

    /**
     * Resolved on first use, not at construction; synchronized so the lookup runs once even with
     * concurrent first calls.
     */
    private val preferences: SecurePreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j<SecurePreferences>(SecurePreferences::class, null, null)
    }
    private val analyticClient: AnalyticClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j<AnalyticClient>(AnalyticClient::class, null, null)
    }

    /**
     * Start a new sesison with virtual visit.
     */
    fun startNewSession(stateCode: String, reasonForVisit: String, analyticTag: String) {
        // Read and reset by handleNewSessionFlag; region and reason stay stored until overwritten.
        preferences.putBoolean(NEW_SESSION_KEY, true)
        preferences.putString(NEW_SESSION_REGION_KEY, stateCode)
        preferences.putString(NEW_SESSION_REASON_KEY, reasonForVisit)
        preferences.putString(NEW_SESSION_ANALYTIC_TAG_KEY, analyticTag)
    }

    /**
     * Signal the virtual visit session to set NewSessionReason from deeplink
     */
    fun markNewSessionFromDeeplink() {
        preferences.putBoolean(NEW_SESSION_FROM_DEEPLINK_KEY, true)
    }

    /**
     * Gets the analytic tag stored for the current virtual visit session and clears it
     * Returns it as a single-element list, or an empty list if none is stored
     */
    fun consumeSessionAnalyticTags(): List<String> {
        val analyticTagsStr = preferences.getString(NEW_SESSION_ANALYTIC_TAG_KEY, "")
        // Cleared right after reading, so a second call returns an empty list until a tag is
        // stored again.
        preferences.putString(NEW_SESSION_ANALYTIC_TAG_KEY, "")
        return analyticTagsStr.takeIf { it.isNotEmpty() }?.let { listOf(it) }
                ?: emptyList()
    }

    /**
     * Get the last or currently selected virtual visit region
     */
    fun getVirtualVisitRegionId(): String {
        return preferences.getString(VIRTUAL_VISIT_REGION_ID_KEY, "")
    }

    /**
     * Set the last or currently selected virtual visit region
     */
    fun setVirtualVisitRegionId(region: String) {
        preferences.putString(VIRTUAL_VISIT_REGION_ID_KEY, region)
    }

    private fun getVisitId(): String {
        return preferences.getString(VISIT_ID_KEY, "")
    }

    /**
     * Get the stored NewSessionReason from the current session
     * Returns the user's reason for their virtual visit
     */
    fun getNewSessionReason(): String {
        return preferences.getString(NEW_SESSION_REASON_KEY, "")
    }

    /**
     * Set the NewSessionReason for the current session
     */
    fun setNewSessionReason(reasonForVisit: String) {
        preferences.putString(NEW_SESSION_REASON_KEY, reasonForVisit)
    }

    /**
     * Checks if the user is currently in a virtual visit
     * Returns true if user has entered a virtual visit by checking the getVisitId call. Note: this has nothing to do with the user closing a visit
     */
    fun hasVisitId(): Boolean {
        // Blank counts as absent, so the empty string written by setVisitId(null) means no visit.
        return getVisitId().isNotBlank()
    }

    /**
     * Verifies whether there is an ongoing virtual visit for a user
     * Returns true if the getVisitId returns ID of current virtual visit and visit not closed
     */
    fun isVisitInProgress(): Boolean {
        // False after setVisitId(id, true) even though an id is still stored.
        return hasVisitId() && !visitFlag
    }

    /**
     * Method to handle new session data for the RegionViewModel
     * Retrieves newSession:Boolean from shared preferences and sets fields in the RegionViewModel and VisitSummaryViewModel.
     * Returns true if a virtual visit is requested by setting shared preference key to true
     */
    fun handleNewSessionFlag(): Boolean {
        val isNewSession = preferences.getBoolean(NEW_SESSION_KEY, false)
        // Reset before the view models are touched, so one stored request is acted on at most
        // once, even if the lookups below throw.
        preferences.putBoolean(NEW_SESSION_KEY, false)

        if (isNewSession) {
            val context = getKoin().i().l().j<Context>(Context::class, null, null)
            getKoinComponentScope(AppScopes.VirtualAppointmentFlow).j<RegionViewModel>(RegionViewModel::class, null, null).run {
                setRegionCode(preferences.getString(NEW_SESSION_REGION_KEY, ""))
                setTitle(context.getString(R.string.chatbot_virtual_landing_title))
                setDescription(context.getString(R.string.chatbot_virtual_landing_desc))
                setEnabled(false)
            }

            getKoinComponentScope(AppScopes.SchedulingFlow).j<VisitSummaryViewModel>(VisitSummaryViewModel::class, null, null)
                    .setReasonForVisit(preferences.getString(NEW_SESSION_REASON_KEY, ""))
        }
        return isNewSession
    }

    /**
     * Consumes the value in the newSessionFromDeeplink key in shared preferences.
     *
     * Returns the stored newSessionWasSetFromDeeplink flag, false if it was not set
     */
    fun consumeDeeplinkFlag(): Boolean {
        val newSessionWasSetFromDeeplink = preferences.getBoolean(NEW_SESSION_FROM_DEEPLINK_KEY, false)
        // Reset on read, so each markNewSessionFromDeeplink is reported once.
        preferences.putBoolean(NEW_SESSION_FROM_DEEPLINK_KEY, false)
        return newSessionWasSetFromDeeplink
    }

    /**
     * Sets id of the virtual visit or clears if null is passed.
     * @param flag if true the visit is no longer treated as in progress
     */
    fun setVisitId(id: String? = null, flag: Boolean = false) {
        // Null is stored as "", and the flag is overwritten on every call, so setVisitId() also
        // clears it.
        preferences.putString(VISIT_ID_KEY, id ?: "")
        visitFlag = flag
    }

    /**
     * Call this from the destination activity results
     * @param requestCode iff the requestCode is not [DEFAULT_REQUEST_CODE]
     *   it will ignore the params and not do anything
     */
    fun onActivityResult(navController: elroro.j6.n, requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code returns without logging or clearing the visit id.
        if (requestCode != DEFAULT_REQUEST_CODE) return

        // Result codes other than OK and CANCELED leave the visit id stored, so hasVisitId stays
        // true.
        if (resultCode == Activity.RESULT_OK) {
            analyticClient.log(VirtualVisitView.VisitCompletedView(), AnalyticDestination.CEP_AND_CUSTOMER)
            // Both outcomes clear the visit id; only success also logs the Apptentive event.
            setVisitId()
            navController.M(VirtualVisitDirections.toVisitSummaryComplete())
            getKoin().i().l().j<ApptentiveTracker>(ApptentiveTracker::class, null, null)
                    .logEvent(ApptentiveEvent.SuccessfulVirtualVisit)
        } else if (resultCode == Activity.RESULT_CANCELED) {
            analyticClient.log(VirtualVisitView.VisitIncompleteView(), AnalyticDestination.CEP_AND_CUSTOMER)
            setVisitId()
            navController.M(VirtualVisitDirections.toVisitSummary())
        }
    }

    fun startVisit(activity: Activity, visitID: String, intent: Intent) {
        analyticClient.log(VirtualVisitView.VisitStartedView(), AnalyticDestination.CEP_AND_CUSTOMER)
        // Stored before launching, so hasVisitId is true while the started activity runs.
        setVisitId(visitID)
        activity.startActivityForResult(intent, DEFAULT_REQUEST_CODE)
    }

    companion object {
        /**
         * Must be the code startVisit passes to startActivityForResult; onActivityResult ignores
         * every other code.
         */
        private const val DEFAULT_REQUEST_CODE = 21457
        private const val NEW_SESSION_KEY = "newSession"
        private const val NEW_SESSION_REGION_KEY = "newSessionRegionID"
        private const val NEW_SESSION_REASON_KEY = "newSessionReason"
        private const val NEW_SESSION_ANALYTIC_TAG_KEY = "newSessionAnalyticTag"
        private const val NEW_SESSION_FROM_DEEPLINK_KEY = "newSessionFromDeeplink"
        private const val VIRTUAL_VISIT_REGION_ID_KEY = "virtualVisitRegionId"
        private const val VISIT_ID_KEY = "visitID" // for startVisit
    }
}
