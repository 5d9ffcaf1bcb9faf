/*
 * Sends an Apptentive event and records how the engagement ended. sendEvent engages the event's
 * value through the static Apptentive API, and the callback hands the result to
 * logEngagementResult. Only a shown interaction is reported to analytics, to the CEP destination
 * with the event's screen and category; every other outcome is only written to the app log.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util.apptentive

import apptentive.com.android.feedback.Apptentive
import apptentive.com.android.feedback.EngagementResult
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.swedishhealth.mvvm.analytics.events.ApptentiveInteractionShownEvent

open class ApptentiveEventHandler constructor(val analyticClient: AnalyticClient, val logManager: AppLogger, val apptentive: Apptentive) {

  open fun sendEvent(apptentiveEvent: ApptentiveEvent) {
    val event = apptentiveEvent.value
    // The result arrives later in this callback, not as a return value.
    Apptentive.engage(event) {
      logEngagementResult(it, apptentiveEvent)
    }
  }

  fun logEngagementResult(result: EngagementResult, event: ApptentiveEvent) {
    // Non-shown outcomes log at info level, while errors and exceptions log at error level with
    // their message.
    when (result) {
      is EngagementResult.InteractionShown -> {
        analyticClient.log(ApptentiveInteractionShownEvent(event.screen, event.category), AnalyticDestination.CEP)
        logManager.info("Interaction shown engaging with Apptentive")
      }
      is EngagementResult.InteractionNotShown -> {
        logManager.info("Interaction not shown engaging with Apptentive: ${result.description}")
      }
      is EngagementResult.Error -> {
        logManager.error("Error engaging with Apptentive: ${result.message}")
      }
      is EngagementResult.Exception -> logManager.error("Exception engaging with Apptentive ${result.error.message}")
    }
  }
}
