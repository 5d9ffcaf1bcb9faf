// Stand-in for the patient-portal SDK (epic.mychart.android.library): a person whose record the signed-in user may open.
package epic.mychart.android.library.api.interfaces

interface IWPPerson {
    /** The same person as a patient, or null when this person has no patient record. */
    fun asPatient(): IWPPatient?
}
