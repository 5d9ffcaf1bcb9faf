/*
 * Keeps virtual-visit state in a preference cache: the visit ID, a one-shot new-session request
 * with its region, reason and analytic tag, a deeplink flag and a region ID. Producers call
 * startNewSession or markNewSessionFromDeeplink. Each consume method then reads its flag or tag
 * and resets it, so the request is acted on once. consumeNewSession also pushes the stored region
 * and reason into scoped controllers.
 */
package com.bradavel.praia_sdk_android.services.virtualvisit

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.VirtualVisitEvents
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.exts.getAppScope
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.ui.scheduling.reasonforvisit.ReasonForVisitManager
import com.bradavel.praia_sdk_android.ui.virtualvisit.landing.VirtualLandingController
import org.koin.core.component.get
import org.koin.core.component.inject

class VirtualVisitSessionManager : KoinAware {
    private val cache: PreferenceCache by inject()

    // Set when the saved visit ID was restored rather than started in this session
    private var visitRestored: Boolean = false

    /**
     * A null visitID is stored as an empty string, which hasVisitId treats as no visit; restored
     * defaults to false, so a plain save also resets visitRestored.
     */
    fun saveVisitID(
        visitID: String? = null,
        restored: Boolean = false,
    ) {
        cache.putString("visitID", visitID ?: "")
        visitRestored = restored
    }

    /**
     * Only records the request; the landing screen is configured later by consumeNewSession, and
     * the flag stays set until then.
     */
    fun startNewSession(
        stateCode: String,
        reasonForVisit: String,
        analyticTag: String,
    ) {
        cache.putBoolean("newSession", true)
        cache.putString("newSessionRegionID", stateCode)
        cache.putString("newSessionReason", reasonForVisit)
        cache.putString("newSessionAnalyticTag", analyticTag)
    }

    fun markNewSessionFromDeeplink() {
        cache.putBoolean("newSessionFromDeeplink", true)
    }

    fun clearDeeplinkSession() {
        cache.putBoolean("newSessionFromDeeplink", false)
    }

    /**
     * Read-then-clear: a tag is returned at most once, and later calls return an empty list until
     * startNewSession stores a new one.
     */
    fun consumeAnalyticTags(): List<String> {
        val tag = cache.getString("newSessionAnalyticTag", "")
        cache.putString("newSessionAnalyticTag", "")
        return if (tag.length > 0) listOf(tag) else emptyList()
    }

    fun getRegionId(): String = cache.getString("virtualVisitRegionId", "")

    fun getVisitId(): String = cache.getString("visitID", "")

    fun getReasonForVisit(): String = cache.getString("newSessionReason", "")

    /**
     * visitRestored lives only in this instance, so a fresh instance counts any stored non-blank
     * ID as an active visit.
     */
    fun hasActiveVisit(): Boolean = hasVisitId() && !visitRestored

    /**
     * The flag is cleared before configuring, so a repeat call returns false; the region and
     * reason keys are not cleared, so getReasonForVisit still returns the reason afterwards.
     */
    fun consumeNewSession(): Boolean {
        val isNewSession = cache.getBoolean("newSession", false)
        cache.putBoolean("newSession", false)
        if (isNewSession) {
            val context = get<Context>()
            val controller = getAppScope(AppScopes.VirtualAppointmentFlow).get<VirtualLandingController>()
            controller.regionId = cache.getString("newSessionRegionID", "")
            controller.title = context.getString(R.string.chatbot_virtual_landing_title)
            controller.description = context.getString(R.string.chatbot_virtual_landing_desc)
            controller.landingEnabled = false
            getAppScope(AppScopes.SchedulingFlow).get<ReasonForVisitManager>()
                .reasonForVisit = cache.getString("newSessionReason", "")
        }
        return isNewSession
    }

    fun consumeDeeplinkFlag(): Boolean {
        val fromDeeplink = cache.getBoolean("newSessionFromDeeplink", false)
        clearDeeplinkSession()
        return fromDeeplink
    }

    fun hasVisitId(): Boolean = getVisitId().isNotBlank()

    fun saveReasonForVisit(reasonForVisit: String) {
        cache.putString("newSessionReason", reasonForVisit)
    }

    fun saveRegionId(region: String) {
        cache.putString("virtualVisitRegionId", region)
    }

    /**
     * The start event is tracked and the ID saved before launching, so hasActiveVisit is already
     * true while the launched activity runs.
     */
    fun startVisit(
        activity: Activity,
        visitID: String,
        intent: Intent,
    ) {
        AnalyticsTracker.track(VirtualVisitEvents.StartVisit())
        saveVisitID(visitID)
        activity.startActivityForResult(intent, 21457)
    }

    // The names the dashboard routes by: an active visit, a chat-bot request (consumed), a
    // campaign deep-link request (consumed), and resuming the stored visit.
    fun hasActiveVisitSession(): Boolean = hasActiveVisit()

    fun hasChatBotVisitRequest(): Boolean = consumeNewSession()

    fun hasCampaignVisitRequest(): Boolean = consumeDeeplinkFlag()

    fun canResumeVisit(): Boolean = hasVisitId()

    fun visitId(): String = getVisitId()

    fun rejoinVisit(activity: Activity, visitID: String, intent: Intent) = startVisit(activity, visitID, intent)

    companion object
}
