/*
 * Registers the app's validators, address sources, pickers, state holders and view models with
 * Koin when applied to a Module. Every lambda calls a no-argument constructor and resolves nothing
 * else from the container, so no definition depends on another and their order does not matter.
 * Several types are registered more than once under different qualifiers, which Koin keeps as
 * separate definitions keyed by type plus qualifier. Each type-and-qualifier pair appears only
 * once here, and new entries should keep it that way.
 */
package elroro.di

import elroro.address.AddressSource
import elroro.address.CitySource
import elroro.address.StateSource
import elroro.address.StreetSource
import elroro.address.ZipSource
import elroro.answer.AnswerOptionModel
import elroro.input.InputModel
import elroro.patientinfo.DeclarationViewModel
import elroro.patientinfo.PatientDemographicsState
import elroro.patientinfo.PatientInformationViewModel
import elroro.payment.BalanceCalculator
import elroro.payment.InsurancePayerViewModel
import elroro.payment.PaymentInfoViewModel
import elroro.payment.PaymentOptionViewModel
import elroro.payment.SelfPayCardViewModel
import elroro.payment.SelfPayOptionViewModel
import elroro.payment.ServiceKeyViewModel
import elroro.selector.ErrorSelectorViewModel
import elroro.selector.GenderPicker
import elroro.selector.RelationshipPicker
import elroro.toggle.ValueToggleState
import elroro.validation.NameValidator
import elroro.validation.NoValidationField
import elroro.validation.RequiredValidator
import elroro.validation2.CheckboxRequiredValidator
import elroro.validation2.DateOfBirthValidator
import elroro.validation2.EmailOrUsernameValidator
import elroro.validation2.EmailValidator2
import elroro.validation2.PasswordSpecs
import elroro.validation2.PasswordValidator
import elroro.validation2.PhoneValidator2
import org.koin.core.module.Module

/**
 * Implementing a (Module) -> Unit function type lets this object be applied to a Module. Calling
 * invoke only records definitions; no object is built until a caller resolves it.
 */
object AppModule : (Module) -> Unit {

    // Everything is registered as a factory except the service key view model, which is a single.
    override fun invoke(module: Module) {
        // Unqualified definitions answer requests that pass no qualifier. Asking for
        // RequiredValidator without a qualifier reaches this entry and never the tagged ones
        // below.
        module.factory<RequiredValidator> { RequiredValidator() }
        module.factory<NameValidator> { NameValidator() }
        module.factory<CheckboxRequiredValidator> { CheckboxRequiredValidator() }
        module.factory<PhoneValidator2> { PhoneValidator2() }
        module.factory<EmailValidator2> { EmailValidator2() }
        // A qualified definition matches only when the caller passes this same qualifier. As a
        // factory, each such request builds a fresh RequiredValidator, separate from any
        // unqualified one.
        module.factory<RequiredValidator>(TAG_FIRST_NAME) { RequiredValidator() }
        module.factory<EmailOrUsernameValidator> { EmailOrUsernameValidator() }
        // NoValidationField has no unqualified definition. Every one of its entries carries a tag,
        // so a request without a qualifier finds no match.
        module.factory<NoValidationField>(TAG_NO_VALIDATION_PASSWORD) { NoValidationField() }
        module.factory<NoValidationField>(TAG_USERNAME) { NoValidationField() }
        module.factory<DateOfBirthValidator> { DateOfBirthValidator() }
        module.factory<DateOfBirthValidator>(TAG_PRIMARY_DATE_OF_BIRTH) { DateOfBirthValidator() }
        module.factory<PasswordValidator> { PasswordValidator() }
        module.factory<CitySource> { CitySource() }
        module.factory<PasswordSpecs> { PasswordSpecs() }
        module.factory<StreetSource> { StreetSource() }
        module.factory<StateSource> { StateSource() }
        module.factory<ZipSource> { ZipSource() }
        module.factory<NoValidationField>(TAG_SERVICE_KEY) { NoValidationField() }
        // Koin builds this single on its first request and then hands back that same object for
        // the container's lifetime. Any state it holds is therefore shared by every consumer.
        module.single<ServiceKeyViewModel> { ServiceKeyViewModel() }
        module.factory<RequiredValidator>(TAG_LAST_NAME) { RequiredValidator() }
        module.factory<ErrorSelectorViewModel> { ErrorSelectorViewModel() }
        module.factory<InputModel> { InputModel() }
        module.factory<AnswerOptionModel> { AnswerOptionModel() }
        module.factory<GenderPicker> { GenderPicker() }
        module.factory<RelationshipPicker> { RelationshipPicker() }
        module.factory<PatientDemographicsState> { PatientDemographicsState() }
        module.factory<PatientInformationViewModel> { PatientInformationViewModel() }
        module.factory<DeclarationViewModel> { DeclarationViewModel() }
        module.factory<AddressSource> { AddressSource() }
        module.factory<InsurancePayerViewModel> { InsurancePayerViewModel() }
        module.factory<PaymentInfoViewModel> { PaymentInfoViewModel() }
        module.factory<BalanceCalculator> { BalanceCalculator() }
        module.factory<NoValidationField>(TAG_NAME_ON_CARD) { NoValidationField() }
        module.factory<NoValidationField>(TAG_REGION) { NoValidationField() }
        // GenderPicker now has three definitions: unqualified, primary and child. All three are
        // built identically, so the qualifier alone decides which definition a request gets.
        module.factory<GenderPicker>(TAG_PRIMARY_GENDER_OPTIONS) { GenderPicker() }
        module.factory<RequiredValidator>(TAG_PRIMARY_FIRST_NAME) { RequiredValidator() }
        module.factory<DateOfBirthValidator>(TAG_CHILD_DATE_OF_BIRTH) { DateOfBirthValidator() }
        module.factory<GenderPicker>(TAG_CHILD_GENDER_OPTIONS) { GenderPicker() }
        module.factory<PaymentOptionViewModel> { PaymentOptionViewModel() }
        module.factory<SelfPayCardViewModel> { SelfPayCardViewModel() }
        module.factory<SelfPayOptionViewModel> { SelfPayOptionViewModel() }
        module.factory<RequiredValidator>(TAG_PRIMARY_LAST_NAME) { RequiredValidator() }
        // As a factory, each injection gets its own ValueToggleState, so two holders never share a
        // toggle value.
        module.factory<ValueToggleState> { ValueToggleState() }
    }
}
