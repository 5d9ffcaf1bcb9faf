/*
 * Registers Koin factories that build form-field validators, gender pickers and self-pay view
 * models, each filled with messages read from Android string resources. Every definition resolves
 * a Context from the same container, so a Context binding must be in the graph before any of these
 * is requested. Because each one is a factory, every get or inject builds a new object and reads
 * its strings again, using the Context at that moment. Types bound more than once are told apart
 * by the qualifiers declared here, and a caller must pass the matching qualifier to get that
 * variant.
 */
@file:JvmName("FormFieldKeys")

package elroro.di

import android.content.Context
import elroro.address.CityValidator
import elroro.address.StateValidator
import elroro.address.StreetAddressValidator
import elroro.address.ZipCodeValidator
import elroro.payment.SelfPayCardViewModel
import elroro.payment.SelfPayOptionViewModel
import elroro.selector.GenderOption
import elroro.selector.GenderPicker
import elroro.validation.NameValidator
import elroro.validation.RequiredValidator
import elroro.validation2.CheckboxRequiredValidator
import elroro.validation2.DateOfBirthValidator
import elroro.validation2.EmailValidator2
import elroro.validation2.PhoneValidator2
import org.elroro.services.patient.models.Gender
import org.elroro.util.PhoneValidator
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import providence.nassau.mobile.providencehealth.R

// Qualifiers that tell apart definitions of the same type.
val firstName: StringQualifier = named("FirstName")
/**
 * Koin compares a StringQualifier by its text, so each name string here must stay unique, or two
 * definitions would share a key.
 */
val lastName: StringQualifier = named("LastName")
val username: StringQualifier = named("Username")

/**
 * These qualifiers select the validators and picker whose messages refer to the primary person
 * rather than the user.
 */
val primaryFirstName: StringQualifier = named("PrimaryFirstName")
val primaryLastName: StringQualifier = named("PrimaryLastName")
val primaryDateOfBirth: StringQualifier = named("PrimaryDateOfBirth")
val primaryGender: StringQualifier = named("PrimaryGender")

val nameOnCard: StringQualifier = named("NameOnCard")
val serviceKey: StringQualifier = named("ServiceKey")
val insuranceMemberId: StringQualifier = named("InsuranceMemberId")

/**
 * These qualifiers select the date-of-birth validator and gender picker that use child-specific
 * messages.
 */
val childDemographicsDob: StringQualifier = named("ChildDemographicsDob")
val childDemographicsGender: StringQualifier = named("ChildDemographicsGender")

val noValidationPassword: StringQualifier = named("NoValidationPassword")

/**
 * NameValidator is bound four times, DateOfBirthValidator and GenderPicker three times each, so
 * only one of each may stay unqualified, or the definitions would clash on the same type key.
 */
val validationModule: Module = module {
    // NameValidator takes one message for an empty value and one for a value it rejects; the
    // qualifier decides which wording the field shows.
    factory(firstName) {
        val context = get<Context>()
        NameValidator(
            requiredErrorMessage = context.getString(R.string.bx_first_name_required),
            invalidErrorMessage = context.getString(R.string.bx_first_name_invalid)
        )
    }
    factory(lastName) {
        val context = get<Context>()
        NameValidator(
            requiredErrorMessage = context.getString(R.string.bx_last_name_required),
            invalidErrorMessage = context.getString(R.string.bx_last_name_invalid)
        )
    }
    // This binding has no qualifier, so it is resolved by type alone and every email field shares
    // these messages.
    factory {
        val context = get<Context>()
        EmailValidator2(
            requiredErrorMessage = context.getString(R.string.bx_email_required),
            invalidErrorMessage = context.getString(R.string.bx_email_invalid)
        )
    }
    // This is the unqualified date-of-birth validator, so a plain get of that type returns it and
    // not the primary or child variant; it adds a third message for a date under the age limit.
    factory {
        val context = get<Context>()
        DateOfBirthValidator(
            requiredErrorMessage = context.getString(R.string.bx_date_of_birth_required),
            under18ErrorMessage = context.getString(R.string.bx_date_of_birth_error),
            invalidErrorMessage = context.getString(R.string.bx_date_of_birth_invalid)
        )
    }
    // The street and city validators take only an invalid message, and it is read from a
    // "required" string, so an empty value and a bad value show the same text.
    factory {
        val context = get<Context>()
        StreetAddressValidator(
            invalidErrorMessage = context.getString(R.string.bx_street_address_required)
        )
    }
    factory {
        val context = get<Context>()
        CityValidator(
            invalidErrorMessage = context.getString(R.string.bx_city_required)
        )
    }
    factory {
        val context = get<Context>()
        StateValidator(
            requiredErrorMessage = context.getString(R.string.bx_state_required),
            invalidErrorMessage = context.getString(R.string.bx_invalid_state_error)
        )
    }
    factory {
        val context = get<Context>()
        ZipCodeValidator(
            requiredErrorMessage = context.getString(R.string.bx_zip_code_required),
            invalidErrorMessage = context.getString(R.string.bx_zip_code_invalid)
        )
    }
    // The options are built in the order male, female, other, and each pairs a label from the
    // feature-flag module's resources with a Gender value; this unqualified picker differs from
    // the two qualified ones only in its required message.
    factory {
        val context = get<Context>()
        GenderPicker(
            listOf(
                GenderOption(
                    context.getString(org.elroro.featureflag.R.string.sex_selection_male),
                    Gender.Male
                ),
                GenderOption(
                    context.getString(org.elroro.featureflag.R.string.sex_selection_female),
                    Gender.Female
                ),
                GenderOption(
                    context.getString(org.elroro.featureflag.R.string.sex_selection_other),
                    Gender.Other
                )
            ),
            requiredErrorMessage = context.getString(R.string.bx_gender_required)
        )
    }

    // Same validator type as the first-name binding above; only the qualifier and the message
    // strings differ.
    factory(primaryFirstName) {
        val context = get<Context>()
        NameValidator(
            requiredErrorMessage = context.getString(R.string.bx_primary_first_name_required),
            invalidErrorMessage = context.getString(R.string.bx_primary_first_name_invalid)
        )
    }
    factory(primaryLastName) {
        val context = get<Context>()
        NameValidator(
            requiredErrorMessage = context.getString(R.string.bx_primary_last_name_required),
            invalidErrorMessage = context.getString(R.string.bx_primary_last_name_invalid)
        )
    }
    // Primary date-of-birth variant; callers must pass primaryDateOfBirth, or they get the
    // unqualified validator with user-facing wording.
    factory(primaryDateOfBirth) {
        val context = get<Context>()
        DateOfBirthValidator(
            requiredErrorMessage = context.getString(R.string.bx_primary_date_of_birth_required),
            under18ErrorMessage = context.getString(R.string.bx_primary_date_of_birth_error),
            invalidErrorMessage = context.getString(R.string.bx_primary_date_of_birth_invalid)
        )
    }
    // Builds the same three options as the unqualified picker; only the required message changes,
    // so an edit to the option list has to be repeated in each of the three pickers.
    factory(primaryGender) {
        val context = get<Context>()
        GenderPicker(
            listOf(
                GenderOption(
                    context.getString(org.elroro.featureflag.R.string.sex_selection_male),
                    Gender.Male
                ),
                GenderOption(
                    context.getString(org.elroro.featureflag.R.string.sex_selection_female),
                    Gender.Female
                ),
                GenderOption(
                    context.getString(org.elroro.featureflag.R.string.sex_selection_other),
                    Gender.Other
                )
            ),
            requiredErrorMessage = context.getString(R.string.bx_primary_gender_required)
        )
    }

    // The option and the card share the title string and orderIndex 1, so the two describe the
    // same self-pay choice in a list and a card.
    factory {
        val context = get<Context>()
        SelfPayOptionViewModel(
            title = context.getString(R.string.bx_info_source_self_pay),
            orderIndex = 1
        )
    }
    // Carries separate billing notes for a visit for oneself and for a child, and the view model
    // chooses between them.
    factory {
        val context = get<Context>()
        SelfPayCardViewModel(
            cardTitle = context.getString(R.string.bx_info_source_self_pay),
            orderIndex = 1,
            costPayService = context.getString(R.string.bx_virtual_visit_payment_self_pay_cost),
            billingFormNoteForMyself = context.getString(R.string.bx_virtual_visit_payment_self_pay_billing_note_for_myself),
            billingFormNoteForChild = context.getString(R.string.bx_virtual_visit_payment_self_pay_billing_note_for_child)
        )
    }

    // Child date-of-birth variant, resolved only with the childDemographicsDob qualifier.
    factory(childDemographicsDob) {
        val context = get<Context>()
        DateOfBirthValidator(
            requiredErrorMessage = context.getString(R.string.bx_child_date_of_birth_required),
            under18ErrorMessage = context.getString(R.string.bx_child_date_of_birth_error),
            invalidErrorMessage = context.getString(R.string.bx_child_date_of_birth_invalid)
        )
    }

    // The pattern comes from PhoneValidator.VALIDATION_REGEX, so a change to that constant also
    // changes what this validator accepts.
    factory {
        val context = get<Context>()
        PhoneValidator2(
            validationRegex = PhoneValidator.VALIDATION_REGEX,
            requiredErrorMessage = context.getString(R.string.bx_phone_required),
            invalidErrorMessage = context.getString(R.string.bx_phone_invalid)
        )
    }

    // Name-on-card reuses NameValidator, so it accepts exactly what the other name fields accept
    // and differs only in its messages.
    factory(nameOnCard) {
        val context = get<Context>()
        NameValidator(
            requiredErrorMessage = context.getString(R.string.bx_name_on_card_required),
            invalidErrorMessage = context.getString(R.string.bx_name_on_card_invalid)
        )
    }

    // Unqualified, so any request for CheckboxRequiredValidator gets these ssn messages.
    factory {
        val context = get<Context>()
        CheckboxRequiredValidator(
            requiredErrorMessage = context.getString(R.string.bx_ssn_required),
            invalidErrorMessage = context.getString(R.string.bx_ssn_invalid)
        )
    }

    // RequiredValidator takes only a required message, so the member id is checked only for being
    // present.
    factory(insuranceMemberId) {
        val context = get<Context>()
        RequiredValidator(
            requiredErrorMessage = context.getString(R.string.bx_insurance_member_id_required)
        )
    }

    // Child gender picker, reached only through childDemographicsGender; otherwise it matches the
    // other two pickers.
    factory(childDemographicsGender) {
        val context = get<Context>()
        GenderPicker(
            listOf(
                GenderOption(
                    context.getString(org.elroro.featureflag.R.string.sex_selection_male),
                    Gender.Male
                ),
                GenderOption(
                    context.getString(org.elroro.featureflag.R.string.sex_selection_female),
                    Gender.Female
                ),
                GenderOption(
                    context.getString(org.elroro.featureflag.R.string.sex_selection_other),
                    Gender.Other
                )
            ),
            requiredErrorMessage = context.getString(R.string.bx_child_gender_required)
        )
    }
}
