// Stand-in for the patient-portal SDK (epic.mychart.android.library): a person whose record the signed-in user may open.
package epic.mychart.android.library.api.interfaces

interface IWPPerson {
    /** The person's portal id. */
    val identifier: String

    /** The portal account of the person's record. */
    val accountId: String

    /** The same person as a patient, or null when this person has no patient record. */
    fun asPatient(): IWPPatient?
}
