package elroro.di

import android.content.Context
import elroro.dialogs.getHexColorString
import elroro.validation2.PasswordSpecs
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

/**
 * Spec text, then two elroro library colors converted to hex strings, passed in that order.
 */
val passwordSpecsModelDefinition: Definition<PasswordSpecs> = {
    val context = get<Context>()
    PasswordSpecs(
        context.getString(R.string.password_specs_with_validation),
        context.getHexColorString(org.elroro.R.color.gray2),
        context.getHexColorString(org.elroro.R.color.colorError)
    )
}
