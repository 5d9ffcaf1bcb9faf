/*
 * A contract for storing and reading the current patient, their demographics and a person store
 * model. As a LifecycleObserver, an implementation can be registered with an Android lifecycle,
 * and each implementation decides where the data is kept.
 */
package elroro.common

import androidx.lifecycle.LifecycleObserver
import com.bradavel.healthapp.mvvm.util.flutter.PersonStoreDemographicsModel
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.patient.models.PatientDemographics

interface PatientRepository : LifecycleObserver {
    fun savePatient(patient: ElroRoPatient)
    val patient: ElroRoPatient
    fun hasPatient() : Boolean
    fun updatePatient(patient: ElroRoPatient)

    /**
     * The return type is nullable, so callers must handle a phone number with no demographics
     * found.
     */
    fun findDemographics(phone: String): PatientDemographics?
    val demographics: PatientDemographics?

    var currentPatient: ElroRoPatient?
    val patientId: String?
    val patientName: String?
    val patientPhone: String?
    var personStoreModel : PersonStoreDemographicsModel

    fun hasSavedPatient(profileId: String): Boolean

    /**
     * Success is reported as a Boolean, not as an exception.
     */
    fun saveDemographics(demographics: PatientDemographics): Boolean

    val savedPatient: ElroRoPatient?

    fun isLoaded(): Boolean
    fun isValidPatientId(id: String) : Boolean
    fun clear()
}
