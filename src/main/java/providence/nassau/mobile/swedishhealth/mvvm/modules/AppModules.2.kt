/*
 * The part of the app module that has not yet moved into AppModules.kt: the shared AccountState
 * and the web-view and profile screens' scopes. Their types (AccountState, WebViewHelper, the
 * profile and password view models) do not exist yet, so this file stays out of the build; the
 * MainViewModel factory, the Praia SDK singles and the more-info scope already stand in
 * AppModules.kt.
 */
package providence.nassau.mobile.swedishhealth.mvvm.modules

import android.content.Context
import com.bradavel.praia_sdk_android.exts.colorHexString
import com.bradavel.praia_sdk_android.services.pims.PimsService
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL
import org.koin.dsl.module
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.AccountState
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.password.PasswordSpecs
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.password.PasswordViewModel
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.profile.ProfileActionText
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.profile.ProfileItem
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.profile.ProfileViewModel
import providence.nassau.mobile.swedishhealth.mvvm.ui.common.webview.WebViewHelper

/**
 * Each definition lambda runs with the resolving Scope as receiver and the caller's
 * ParametersHolder as it, and both are passed to the provider functions, so every provider shares
 * one signature.
 */
val appModule: Module = module {
    // Singletons live through the app lifetime
    single { provideAccount(this, it) }

    // Objects declared in these scopes exist only inside a scope instance created with the
    // matching qualifier, so resolving them from the root scope fails, and closing the scope drops
    // them.
    scope(named(AppScopes.WebViewFragment.scopeName)) {
        registerWebViewScope(this)
    }

    scope(named(AppScopes.ProfileFragment.scopeName)) {
        registerProfileScope(this)
    }
}

/**
 * Within one open WebViewFragment scope, repeated requests return the same WebViewHelper, and a
 * new scope instance gets a new one.
 */
private fun registerWebViewScope(scope: ScopeDSL) {
    scope.scoped { provideWebView(this, it) }
}

private fun provideWebView(scope: Scope, parameterHolder: ParametersHolder): WebViewHelper {
    return WebViewHelper()
}

/**
 * All three profile objects share one scope instance, so they are created and released together,
 * while PimsService still comes from the app-wide single.
 */
private fun registerProfileScope(scope: ScopeDSL) {
    scope.scoped { provideProfileViewModel(this, it) }
    scope.scoped { provideProfileItems(this, it) }
    scope.scoped { providePasswordViewModel(this, it) }
}

/**
 * authService is resolved from the graph rather than defined in this module, so an AuthService
 * definition must be loaded before the profile scope builds this view model.
 */
private fun provideProfileViewModel(scope: Scope, parameterHolder: ParametersHolder): ProfileViewModel {
    return ProfileViewModel(
        authService = scope.get(),
    )
}

private fun provideProfileItems(scope: Scope, parameterHolder: ParametersHolder): List<ProfileItem> {
    // With Koin's Android setup, Context resolves to the context registered through androidContext
    // when Koin starts.
    val context: Context = scope.get()
    return listOf(
        ProfileItem().apply {
            // The title is normalised: a resource text of RESET YOUR PASSWORD becomes reset your
            // password, then Reset your password, because only the first character is raised.
            title = context.getString(R.string.reset_your_password).lowercase()
                .replaceFirstChar { it.titlecase() }
            // The first row gets the hyperlink-styled action and the second the black one, so list
            // order decides which action looks like a link.
            actionText = ProfileActionText.hyperLinkStyledAction()
        },
        ProfileItem().apply {
            title = context.getString(R.string.change_your_password).lowercase()
                .replaceFirstChar { it.titlecase() }
            actionText = ProfileActionText.blackAction
        },
    )
}

/**
 * Messages and colours are read from resources once, when the scope first resolves this view
 * model, so the view model keeps plain strings for as long as the scope stays open.
 */
private fun providePasswordViewModel(scope: Scope, parameterHolder: ParametersHolder): PasswordViewModel {
    val context: Context = scope.get()
    val pimsService: PimsService = scope.get()

    return PasswordViewModel(
        pimsService,
        requiredText = context.getString(R.string.bx_password_required),
        mismatchCurrentText = context.getString(R.string.bx_curr_pw_and_new_pw_cant_match),
        mismatchNewText = context.getString(R.string.bx_new_pw_cant_match),
        mismatchText = context.getString(R.string.bx_passwords_do_not_match),
        passwordSpecs = PasswordSpecs(
            context.getString(R.string.password_specs_with_validation),
            context.colorHexString(org.elroro.R.color.gray2),
            context.colorHexString(org.elroro.R.color.colorError),
        ),
    )
}

/**
 * AccountState is created by the app itself, so this single instance is the account state shared
 * by every class that injects it.
 */
private fun provideAccount(scope: Scope, parameterHolder: ParametersHolder): AccountState {
    return AccountState()
}



