// Stand-in for the patient-portal SDK (epic.mychart.android.library): the portal screens the app links to,
// each with its deep link "epichttp://<feature>" (the feature strings of DeepLinkFeatureIdentifier).
package epic.mychart.android.library.api.enums

import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier

sealed class WPAPIActivityIdentifier(val feature: String) {
    constructor(feature: DeepLinkFeatureIdentifier) : this(feature.featureString)

    fun deepLinkUrl(): String = "$SCHEME$feature"

    class Undefined : WPAPIActivityIdentifier("")
    class AccountSettings : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.ACCOUNT_SETTINGS)
    class AppointmentList : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.APPOINTMENTS)
    class BillingSummary : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.BILLING)
    class DocumentHub : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.DOCUMENT_HUB)
    class HealthSummary : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.HEALTH_SUMMARY)
    class InsuranceCoverageDetails : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.INSURANCE_COVERAGE_DETAILS)
    class Letters : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.LETTERS)
    class MedicalAdvice : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.MEDICAL_ADVICE)
    class Medications : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.MEDICATIONS)
    class Messages : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.MESSAGES)
    class PatientEstimates : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.PATIENT_ESTIMATES)
    class PersonalInformation : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.PERSONAL_INFORMATION)
    class PremiumBilling : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.PREMIUM_BILLING)
    class PreventiveCare : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.PREVENTIVE_CARE)
    class Questionnaires : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.QUESTIONNAIRES)
    class Scheduling : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.SCHEDULING)
    class TestResults : WPAPIActivityIdentifier(DeepLinkFeatureIdentifier.TEST_RESULTS)

    companion object {
        const val SCHEME = "epichttp://"
    }
}
