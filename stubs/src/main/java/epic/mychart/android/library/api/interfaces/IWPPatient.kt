// Stand-in for the patient-portal SDK (epic.mychart.android.library): a person in the role of patient.
package epic.mychart.android.library.api.interfaces

interface IWPPatient
