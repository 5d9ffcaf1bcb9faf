/*
 * The patient-information step of a booking, shared by the steps of one booking flow through the
 * SchedulingFlow scope: whom the visit is for (the user, or someone else the user books for), the
 * form of each, the demographics on record, the EHR system the clinic (or the virtual practice's
 * region) keeps its records in, and whether the step is busy.
 */
package com.bradavel.praia_sdk_android.ui.demographics.patientinformation

import androidx.databinding.Bindable
import com.bradavel.praia_sdk_android.epic.EpicManager
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.enums.VisibilityState
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import com.bradavel.praia_sdk_android.ui.scheduling.PatientDeclaration
import org.elroro.services.appointment.models.Identifier
import org.elroro.services.models.RelationshipToPatient
import org.elroro.services.patient.models.PatientDemographics
import org.elroro.services.virtualvisit.models.VirtualPracticeRegion
import org.koin.core.component.inject

class PatientInfoViewModel : BaseViewModel() {
    val primaryPatient: PatientOption by inject()
    val someoneElsePatient: PatientOtherOption by inject()
    val patientState: PatientInformationState by inject()
    private val epicManager: EpicManager by inject()

    /** The user's text fields, whose values as filled from the record tell an edit apart. */
    private val primaryFields = with(primaryPatient) {
        listOf(firstName, lastName, birthdate, last4Ssn, phone, address.street1, address.street2, address.city, address.state, address.zipCode)
    }
    private var filledValues: List<String?>? = null

    init {
        syncProps(primaryPatient, someoneElsePatient, patientState)
        // Changing the form filled from the record leaves the record behind: the entered
        // demographics are used instead.
        primaryFields.forEach { field ->
            field.onValueChanged {
                if (filledValues != null && primaryFields.map { it.value } != filledValues) {
                    filledValues = null
                    patientState.demographics = null
                    edited = true
                }
            }
        }
    }

    @get:Bindable
    var flow: Flow = Flow.None
        private set

    fun setFlow(flow: Flow) {
        this.flow = flow
        notifyChange()
    }

    @get:Bindable
    var patientDeclaration: PatientDeclaration = PatientDeclaration.Self
        private set

    fun setPatientDeclaration(declaration: PatientDeclaration) {
        patientDeclaration = declaration
        notifyChange()
    }

    /** The tab the form opens on, as the tabs report it. */
    fun setSelectedDeclaration(declaration: PatientDeclaration?) = setPatientDeclaration(declaration ?: PatientDeclaration.Self)

    fun isSomeoneElse(): Boolean = patientDeclaration == PatientDeclaration.SomeoneElse

    @get:Bindable
    var visibility: Int = VisibilityState.Gone.viewState
        private set

    fun setVisibilityState(state: VisibilityState) {
        visibility = state.viewState
        notifyChange()
    }

    @get:Bindable
    var loading = false
        private set

    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyChange()
    }

    /** The EHR system that the booking's records go to, once the clinic or practice names it. */
    var ehrSystemName: String? = null
        private set

    fun setTargetEhrSystem(ehrSystemName: String) {
        this.ehrSystemName = ehrSystemName
    }

    /** The virtual practice's region that matches the patient's region (virtual flow). */
    var virtualPracticeRegion: VirtualPracticeRegion? = null
        private set

    fun setVirtualPracticeRegion(region: VirtualPracticeRegion?) {
        virtualPracticeRegion = region
        // The region's records go to the Epic instance that serves its state; none leaves the name unset.
        region?.let { epicManager.findByState(it.regionCode) }?.let { ehrSystemName = it.systemName }
    }

    /** Demographics already on record fill the user's form, which then stays as it is. */
    fun setDemographics(demographics: PatientDemographics?) {
        patientState.demographics = demographics
        filledValues = null
        demographics?.let { primaryPatient.fill(it) }
        filledValues = demographics?.let { primaryFields.map { it.value } }
        edited = false
    }

    private var edited = false

    /** Whether the user changed the form after it was filled from the record (which it then no longer holds). */
    fun isDemographicsEdited(): Boolean = edited

    /** Validates the form of whom the visit is for (the user's form too, as the user books). */
    fun validate() {
        valid = primaryPatient.validate() and (!isSomeoneElse() || someoneElsePatient.validate())
    }

    private var valid = false

    override val isValid: Boolean
        get() = valid

    /** The user's own demographics from the form, with the given e-mail, for the target EHR. */
    fun buildDemographicsForEmail(email: String): PatientDemographics = demographicsOf(primaryPatient, email)

    /** Someone else's demographics from their form, with the user's e-mail, for the target EHR. */
    fun getLinkedDemographics(email: String): PatientDemographics = demographicsOf(someoneElsePatient, email)

    /** How the user is related to the patient, when booking for someone else. */
    val relationshipToPatient: RelationshipToPatient?
        get() = if (isSomeoneElse()) someoneElsePatient.relationship.selectedRelationship else null

    private fun demographicsOf(patient: PatientOption, email: String) = PatientDemographics(
        addresses = listOf(
            org.elroro.services.patient.models.Address(
                patient.address.street1.requiredValue,
                patient.address.street2.requiredValue.ifEmpty { null },
                patient.address.city.requiredValue,
                patient.address.state.requiredValue.uppercase(),
                patient.address.zipCode.requiredValue
            )
        ),
        birthdate = patient.birthDate(),
        email = email,
        gender = patient.gender.selectedGender,
        name = patient.name(),
        last4SSN = patient.last4Ssn.requiredValue,
        homePhone = patient.phone.requiredValue,
        identifiers = listOfNotNull(ehrSystemName?.let { Identifier(it) })
    )
}
