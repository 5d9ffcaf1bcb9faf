/*
 * Declares Koin string qualifiers for form fields and a module that registers one factory per
 * field. Each factory is a Koin Definition that fetches the Android Context from Koin and builds a
 * new object carrying localized messages every time it is resolved, so Context must already be
 * registered when any of these is requested. Types registered more than once, such as
 * DateOfBirthViewModel and GenderDropdownViewModel, are told apart only by the qualifier passed at
 * lookup.
 */
package com.bradavel.praia_sdk_android.modules

import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Koin matches a qualified lookup against these same names, so callers should reuse these values
 * rather than retyping the strings.
 */
val firstName = named("FirstName")
val lastName = named("LastName")
val username = named("Username")
val primaryFirstName = named("PrimaryFirstName")
val primaryLastName = named("PrimaryLastName")
val primaryDateOfBirth = named("PrimaryDateOfBirth")
val primaryGender = named("PrimaryGender")
val nameOnCard = named("NameOnCard")
val serviceKey = named("ServiceKey")
val insuranceMemberId = named("InsuranceMemberId")
val childDemographicsDob = named("ChildDemographicsDob")
val childDemographicsGender = named("ChildDemographicsGender")
val noValidationPassword = named("NoValidationPassword")

/** The same qualifiers under the name the booking view models use. */
object FormQualifiers {
    val nameOnCard = com.bradavel.praia_sdk_android.modules.nameOnCard
    val serviceKey = com.bradavel.praia_sdk_android.modules.serviceKey
}

// Form field view models, each built with its localized error messages
val module: Module = org.koin.dsl.module {
    // Unqualified, so a plain get of DateOfBirthViewModel returns this variant, while the primary
    // and child variants below are reached only through their qualifiers.
    factory(definition = FormModuleDateOfBirthViewModelFactory)
    // The qualifier yields an InputErrorMessages pair, not a view model.
    factory(primaryLastName, FormModulePrimaryLastNameViewModelFactory)
    factory(primaryDateOfBirth, FormModulePrimaryDateOfBirthViewModelFactory)
    factory(primaryGender, FormModulePrimaryGenderViewModelFactory)
    factory(definition = FormModuleSsnViewModelFactory)
    factory(insuranceMemberId, FormModuleInsuranceMemberIdViewModelFactory)
    factory(definition = FormModuleCityViewModelFactory)
    factory(childDemographicsDob, FormModuleChildDateOfBirthViewModelFactory)
    factory(definition = FormModulePhoneViewModelFactory)
    // Same type as the primaryGender entry, so omitting the qualifier at lookup cannot select
    // either one.
    factory(childDemographicsGender, FormModuleChildGenderViewModelFactory)
    factory(definition = FormModuleStreetAddressViewModelFactory)
    factory(definition = FormModuleSelfPaySelectionViewModelFactory)
    factory(definition = FormModuleStateViewModelFactory)
    factory(definition = FormModuleEmailViewModelFactory)
    factory(noValidationPassword) { params -> PasswordInputDefinition.create(this, params) }
    // The booking forms: the patient tabs and their remaining fields, and the payment pages.
    factory(primaryFirstName, PrimaryFirstNameInputFactory)
    factory(firstName, FirstNameInputFactory)
    factory(lastName, LastNameInputFactory)
    factory(definition = AddressViewModelFactory)
    factory { params -> ZipCodeErrorsDefinition.create(this, params) }
    factory(definition = RelationshipOptionsFactory)
    factory(definition = MyselfOptionFactory)
    factory(definition = SomeoneElseOptionFactory)
    factory(definition = PatientInformationStateFactory)
    factory(definition = InsuranceSourceStateFactory)
    factory(definition = InsuranceSourceItemFactory)
    factory { params -> SelfPayInfoSourceDefinition.create(this, params) }
    factory(nameOnCard) { params -> NameOnCardDefinition.create(this, params) }
    factory { params -> VirtualVisitServiceKeyDefinition.create(this, params) }
    factory(serviceKey) { params -> VirtualVisitServiceKeyInputDefinition.create(this, params) }
    single { params -> PaymentInfoStateDefinition.create(this, params) }
}
