/*
 * Supplies a RequiredValidator with the service-key-required message, the same string
 * ServiceKeyViewModelDefinition passes as serviceKeyRequired.
 */
package elroro.di

import android.content.Context
import elroro.validation.RequiredValidator
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

val ServiceKeyRequiredValidatorDefinition: Definition<RequiredValidator> = {
    val errorMessage = get<Context>().getString(R.string.bx_virtual_visit_service_key_required)
    RequiredValidator(errorMessage)
}
