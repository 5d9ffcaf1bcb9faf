// Stand-in for the patient-portal SDK (epic.mychart.android.library): the portal screens the app links to,
// each with its deep link "mychart://<feature>".
package epic.mychart.android.library.api.enums

sealed class WPAPIActivityIdentifier(private val feature: String) {
    fun deepLinkUrl(): String = "$SCHEME$feature"

    class Undefined : WPAPIActivityIdentifier("")
    class AccountSettings : WPAPIActivityIdentifier("accountsettings")
    class AppointmentList : WPAPIActivityIdentifier("appointments")
    class BillingSummary : WPAPIActivityIdentifier("accountsummary")
    class DocumentHub : WPAPIActivityIdentifier("documents")
    class HealthSummary : WPAPIActivityIdentifier("snapshot")
    class InsuranceCoverageDetails : WPAPIActivityIdentifier("coveragedetails")
    class Letters : WPAPIActivityIdentifier("letters")
    class MedicalAdvice : WPAPIActivityIdentifier("medadvice")
    class Medications : WPAPIActivityIdentifier("medslist")
    class Messages : WPAPIActivityIdentifier("messages")
    class PatientEstimates : WPAPIActivityIdentifier("patientestimates")
    class PersonalInformation : WPAPIActivityIdentifier("personalinformation")
    class PremiumBilling : WPAPIActivityIdentifier("premiumbilling")
    class PreventiveCare : WPAPIActivityIdentifier("healthadvisories")
    class Questionnaires : WPAPIActivityIdentifier("questionnairelist")
    class Scheduling : WPAPIActivityIdentifier("scheduling")
    class TestResults : WPAPIActivityIdentifier("labs")

    companion object {
        const val SCHEME = "mychart://"
    }
}
