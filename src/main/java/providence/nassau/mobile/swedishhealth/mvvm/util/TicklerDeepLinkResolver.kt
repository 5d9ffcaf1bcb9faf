/*
 * Maps each MyChart notification tickler to a deep-link URL built from a WPAPIActivityIdentifier.
 * buildDeeplink picks the target per tickler, reusing the single-letter overrides (a for test results, e for
 * messages, d for scheduling, c for insurance coverage details, g for the appointment list) and
 * the named helpers for the other screens. Every method builds a fresh identifier and returns its
 * deepLinkUrl, so the class holds no state and calls may come in any order.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util

import com.bradavel.praia_sdk_android.pushnotification.models.MyChartNotificationTickler
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier

class TicklerDeepLinkResolver : com.bradavel.praia_sdk_android.util.PraiaSdkUtils {
	fun a(): String {
		return WPAPIActivityIdentifier.TestResults().deepLinkUrl()
	}

	/**
	 * Many tickler types share one target screen; any tickler not named in a branch falls to else
	 * and yields null, so callers must cope with a missing link.
	 */
	override fun buildDeeplink(tickler: MyChartNotificationTickler): String? {
		return when (tickler) {
			MyChartNotificationTickler.MESSAGES -> e()
			MyChartNotificationTickler.TEST_RESULTS -> a()

			// Statement, billing letter and payment reminder open the billing summary, as do the
			// payment-processed, payment-method-expiring, payment-returned and refund ticklers
			// below.
			MyChartNotificationTickler.STATEMENT,
			MyChartNotificationTickler.BILLING_LETTER,
			MyChartNotificationTickler.PAYMENT_REMINDER ->
				billingSummaryLink()
			MyChartNotificationTickler.LETTERS -> lettersLink()
			MyChartNotificationTickler.QUESTIONAIRE_AVAILABLE, MyChartNotificationTickler.QUESTIONNAIRE_DUE_SOON -> questionnairesLink()

			MyChartNotificationTickler.PRESCRIPTION_READY ->
				medicationsLink()

			MyChartNotificationTickler.AFTER_VISIT_SUMMARY -> healthSummaryLink()
			// The trailing comma before the arrow is legal Kotlin in a multi-condition branch.
			MyChartNotificationTickler.MEDICAL_DOCUMENT_REQUEST,
			MyChartNotificationTickler.MEDICAL_RECORD_DOCUMENT_REVOKED,
			-> documentHubLink()
			MyChartNotificationTickler.PAYMENT_PROCESSED -> {
				billingSummaryLink()
			}

			// Scheduling tickets reuse d, which returns the scheduling link.
			MyChartNotificationTickler.SCHEDULING_TICKET -> d()

			// An insurance premium invoice opens coverage details through c, not the premium
			// billing screen used by the premium payment ticklers further down.
			MyChartNotificationTickler.INSURANCE_PREMIUM_INVOICE -> c()
			MyChartNotificationTickler.PAYMENT_METHOD_EXPIRING -> billingSummaryLink()
			MyChartNotificationTickler.HM_LETTER -> preventiveCareLink()
			MyChartNotificationTickler.HM_MESSAGING -> medicalAdviceLink()
			// Video visit notices and the join-video-visit tickler both resolve through g to the
			// appointment list.
			MyChartNotificationTickler.VIDEO_VISIT_NOTIFICATION -> g()

			MyChartNotificationTickler.PAYMENT_RETURNED, MyChartNotificationTickler.REFUND_REQUESTED -> billingSummaryLink()

			// Benefit explanations and new estimates share the patient estimates screen with the
			// health-plan estimates tickler below.
			MyChartNotificationTickler.EXPLANATION_OF_BENEFITS,
			MyChartNotificationTickler.NEW_ESTIMATE,
			-> patientEstimatesLink()

			// Password and linking ticklers open account settings, the same target as the
			// contact-information changes further down.
			MyChartNotificationTickler.PASSWORD_CHANGED,
			MyChartNotificationTickler.APP_LINKED,
			MyChartNotificationTickler.DEVICE_LINKED,
			MyChartNotificationTickler.H2_GA_ACCOUNT_LINKED,
			-> accountSettingsLink()

			// All four premium payment ticklers open premium billing, which is separate from the
			// general billing summary.
			MyChartNotificationTickler.PREMIUM_PAYMENT_PROCESSED,
			MyChartNotificationTickler.PREMIUM_AUTOMATIC_PAYMENT_PROCESSED,
			MyChartNotificationTickler.PREMIUM_AUTOMATIC_PAYMENT_DECLINED,
			MyChartNotificationTickler.PREMIUM_AUTOMATIC_PAYMENT_EXPIRING,
			-> premiumBillingLink()

			MyChartNotificationTickler.MYCHART_NEW_HEALTH_PLAN_ESTIMATES,
			-> patientEstimatesLink()
			MyChartNotificationTickler.MYCHART_JOIN_VIDEO_VISIT -> g()

			MyChartNotificationTickler.MYCHART_EMAIL_CHANGED,
			MyChartNotificationTickler.MYCHART_EMAIL_CHANGED_NOTIFY_OLD_EMAIL,
			MyChartNotificationTickler.MYCHART_MOBILE_NUMBER_CHANGED,
			MyChartNotificationTickler.MYCHART_MOBILE_NUMBER_CHANGED_NOTIFY_OLD_MOBILE,
			MyChartNotificationTickler.MYCHART_CONTACT_INFORMATION_UPDATED,
			MyChartNotificationTickler.VERIFIED_EMAIL_CLEARED,
			MyChartNotificationTickler.VERIFIED_MOBILE_PHONE_CLEARED,
			-> accountSettingsLink()

			// The daily test-result digest resolves through a, the same link as a single test
			// result.
			MyChartNotificationTickler.MYCHART_NEW_TEST_RESULTS_DAILY_DIGEST -> a()

			else -> null
		}
	}

	fun c(): String {
		return WPAPIActivityIdentifier.InsuranceCoverageDetails().deepLinkUrl()
	}

	fun d(): String {
		return WPAPIActivityIdentifier.Scheduling().deepLinkUrl()
	}

	fun e(): String {
		return WPAPIActivityIdentifier.Messages().deepLinkUrl()
	}

	fun f(): String {
		return WPAPIActivityIdentifier.PersonalInformation().deepLinkUrl()
	}

	fun g(): String {
		return WPAPIActivityIdentifier.AppointmentList().deepLinkUrl()
	}

	/**
	 * These named helpers are not interface overrides; they are public and each builds its
	 * identifier anew on every call.
	 */
	fun accountSettingsLink(): String {
		return WPAPIActivityIdentifier.AccountSettings().deepLinkUrl()
	}

	fun billingSummaryLink(): String {
		return WPAPIActivityIdentifier.BillingSummary().deepLinkUrl()
	}

	fun documentHubLink(): String {
		return WPAPIActivityIdentifier.DocumentHub().deepLinkUrl()
	}

	fun healthSummaryLink(): String {
		return WPAPIActivityIdentifier.HealthSummary().deepLinkUrl()
	}

	fun lettersLink(): String {
		return WPAPIActivityIdentifier.Letters().deepLinkUrl()
	}

	fun medicalAdviceLink(): String {
		return WPAPIActivityIdentifier.MedicalAdvice().deepLinkUrl()
	}

	fun medicationsLink(): String {
		return WPAPIActivityIdentifier.Medications().deepLinkUrl()
	}

	fun patientEstimatesLink(): String {
		return WPAPIActivityIdentifier.PatientEstimates().deepLinkUrl()
	}

	fun premiumBillingLink(): String {
		return WPAPIActivityIdentifier.PremiumBilling().deepLinkUrl()
	}

	fun preventiveCareLink(): String {
		return WPAPIActivityIdentifier.PreventiveCare().deepLinkUrl()
	}

	fun questionnairesLink(): String {
		return WPAPIActivityIdentifier.Questionnaires().deepLinkUrl()
	}
}
