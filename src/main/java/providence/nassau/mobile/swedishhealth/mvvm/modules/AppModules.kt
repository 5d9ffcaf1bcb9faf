/*
 * Builds the Koin dependency graph: createAppModule wraps defineAppModule, which registers
 * app-wide singletons, a per-call factory for ActivityHelper and a named scope for the sign-in
 * flow. Each registration delegates to a private Scope extension that resolves its constructor
 * arguments with get() from the same container, so every type those calls ask for must be bound in
 * some loaded module. The isDebug flag passed to createAppModule reaches only ContentAnalytics.
 * The same module also builds a fresh MainViewModel per request, hands out the Praia SDK's
 * services as singles (each taken from PraiaSdk.instance on first request), the shared AccountState,
 * and holds the more-info, web-view and profile screens' scopes.
 */
package providence.nassau.mobile.swedishhealth.mvvm.modules

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.ActionOnlyNavDirections
import androidx.work.WorkManager

import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.analytics.AnalyticClient
import com.bradavel.praia_sdk_android.ActivityHelper
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.praia_sdk_android.dal.exts.readRawResource
import com.bradavel.praia_sdk_android.exts.colorHexString
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.navigation.NavigationRouter
import com.bradavel.praia_sdk_android.pushnotification.PushNotificationManager
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.services.auth.AuthManager
import com.bradavel.praia_sdk_android.services.auth.AuthService2
import com.bradavel.praia_sdk_android.services.auth.sso.models.AzureUrls
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoHelper
import com.bradavel.praia_sdk_android.services.pims.PimsService
import com.bradavel.praia_sdk_android.util.AppUtils

import elroro.validation2.PasswordSpecs
// The web-view screen's scoped helper is the loading state its fragments bind to.
import elroro.webview.LoadingStateModel as WebViewHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL
import org.koin.dsl.module
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.appconfig.bottomNavigation.TabBarConfiguration
import org.prilenex.healthcontent.domain.interfaces.HealthContentCore
import org.prilenex.logging.AppLogger

import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.BottomNavigationController
import providence.nassau.mobile.swedishhealth.mvvm.BottomNavigationManager
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity
import providence.nassau.mobile.swedishhealth.mvvm.MainViewModel
import providence.nassau.mobile.swedishhealth.mvvm.SessionStore
import providence.nassau.mobile.swedishhealth.mvvm.SortOrderManager
import providence.nassau.mobile.swedishhealth.mvvm.TabBarRepositoryImpl
import providence.nassau.mobile.swedishhealth.mvvm.analytics.AnalyticsTracker
import providence.nassau.mobile.swedishhealth.mvvm.analytics.ContentAnalytics
import providence.nassau.mobile.swedishhealth.mvvm.services.SessionService
import providence.nassau.mobile.swedishhealth.mvvm.services.upgrade.UpgradeService
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.AccountState
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.AccountViewModel
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.password.PasswordViewModel
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.profile.ProfileActionText
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.profile.ProfileItem
import com.bradavel.healthapp.mvvm.ui.account.profile.ProfileViewModel
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.lockscreen.LockScreenViewModel
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.welcome.WelcomeViewModel
import providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.debug.DebugSettings
import providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.moreinfo.MoreInfoViewModel
import com.bradavel.praia_sdk_android.ui.dashboard.viewmodels.DashboardViewModel
import elroro.auth3.UserIdentityManager
import providence.nassau.mobile.swedishhealth.mvvm.ui.banner.BannerViewModel
import providence.nassau.mobile.swedishhealth.mvvm.util.KeyboardStateObserver
import providence.nassau.mobile.swedishhealth.mvvm.util.OutageInfoProvider
import providence.nassau.mobile.swedishhealth.mvvm.util.autolock.AutoLock
import providence.nassau.mobile.swedishhealth.mvvm.util.autolock.AutoLockManagerImpl

fun createAppModule(isDebug: Boolean): Module {
  return module {
    defineAppModule(isDebug)
  }
}

private fun Module.defineAppModule(isDebug: Boolean) {
  // Each single is built once, on its first resolution, and the same instance is returned
  // afterwards.
  single { createKeyboardStateObserver() }
  single { createAnalyticsTracker() }
  single { createContentAnalytics(isDebug) }
  single<OutageInfoProvider> { provideOutageInfo() }
  single { createDashboardViewModel() }
  single { BannerViewModel() }
  single { UserIdentityManager() }
  single { DebugSettings() }
  single { createSessionStore() }
  single<AutoLock> { createAutoLock() }
  single<BottomNavigationManager> { createHomeRepository() }
  single<SortOrderManager> { loadTabBarRepository() }
  // A new ActivityHelper is made on every resolution; callers must pass a MainActivity through
  // parametersOf, or the lookup in createActivityHelper fails.
  factory { params -> createActivityHelper(params) }

  // Definitions here resolve only from an open scope with this name; instances are shared within
  // one scope instance and dropped when it closes.
  scope(named(AppScopes.SignInFlow.scopeName)) {
    defineSignInScope()
  }

    // A factory rather than a single, so each get or inject of MainViewModel builds a new instance
    // and no two requests share view model state.
    factory {
        provideMainViewModel(this, it)
    }
    // Singletons live through the app lifetime
    single { provideAzureUrls(this, it) }
    single { providePimsService(this, it) }
    single { provideAppConfiguration(this, it) }
    single { provideCache(this, it) }
    single { provideUtil(this, it) }
    single { provideNavigation(this, it) }
    single { provideSsoUtil(this, it) }
    single { provideAuth(this, it) }
    // The SDK's auth service itself, for the account screens' sign-in steps and the profile.
    single<AuthManager> { KoinManager.getKoin().get() }
    single { providePushNotifications(this, it) }
    single { provideAccount(this, it) }

    // Objects declared in these scopes exist only inside a scope instance created with the
    // matching qualifier, so resolving them from the root scope fails, and closing the scope drops
    // them.
    scope(named(AppScopes.MoreInfoFragment.scopeName)) {
        registerMoreInfoScope(this)
    }

    scope(named(AppScopes.WebViewFragment.scopeName)) {
        registerWebViewScope(this)
    }

    scope(named(AppScopes.ProfileFragment.scopeName)) {
        registerProfileScope(this)
    }
}

private fun Scope.createKeyboardStateObserver(): KeyboardStateObserver {
  return KeyboardStateObserver()
}

private fun Scope.createAnalyticsTracker(): AnalyticsTracker {
  // The five arguments are resolved by the constructor's parameter types, so each of those types
  // needs exactly one binding.
  return AnalyticsTracker(get(), get(), get(), get(), get())
}

private fun Scope.createContentAnalytics(isDebug: Boolean): ContentAnalytics {
  return ContentAnalytics(get(), get(), isDebug)
}

private fun Scope.provideOutageInfo(): OutageInfoProvider {
  // The injected Context is expected to implement OutageInfoProvider
  return get<Context>() as OutageInfoProvider
}

private fun Scope.createDashboardViewModel(): DashboardViewModel {
  return DashboardViewModel()
}

private fun Scope.createSessionStore(): SessionStore {
  return SessionStore()
}

private fun Scope.createAutoLock(): AutoLock {
  // Bound as the AutoLock interface, so callers must ask for AutoLock rather than
  // AutoLockManagerImpl.
  return AutoLockManagerImpl(get(), get(), get())
}

private fun Scope.createHomeRepository(): BottomNavigationManager {
  // Bound as BottomNavigationManager; the seven arguments are resolved by type like the others.
  return BottomNavigationController(get(), get(), get(), get(), get(), get(), get())
}

/**
 * Reads the bundled tabs_config JSON and maps it onto TabBarConfiguration with a fresh Jackson
 * ObjectMapper; an unreadable or mismatched file throws when SortOrderManager is first resolved.
 */
private fun Scope.loadTabBarRepository(): SortOrderManager {
  val log: AppLogger = get()
  val userConfigFile = get<Context>().readRawResource(R.raw.tabs_config)
  val model: TabBarConfiguration = ObjectMapper().readValue(userConfigFile, TabBarConfiguration::class.java)

  return TabBarRepositoryImpl(log, model)
}

private fun Scope.createActivityHelper(params: ParametersHolder): ActivityHelper {
  // Takes the MainActivity supplied in the call's parameters, not one from the container.
  return ActivityHelper(params.get<MainActivity>())
}

private fun ScopeDSL.defineSignInScope() {
  scoped { createWelcomeMessage() }
  scoped { createWelcomeViewModel() }
  scoped { createAccountViewModel() }
}

/**
 * Reads the welcome text once, when the scope first creates this view model, so the whole sign-in
 * scope reuses that string.
 */
private fun Scope.createWelcomeMessage(): LockScreenViewModel {
  val message = get<Context>().getString(providence.nassau.mobile.providencehealth.R.string.welcome_back)
  return LockScreenViewModel(message)
}

private fun Scope.createWelcomeViewModel(): WelcomeViewModel {
  return WelcomeViewModel()
}

private fun Scope.createAccountViewModel(): AccountViewModel {
  return AccountViewModel()
}

/**
 * Within one open MoreInfoFragment scope, repeated requests return the same MoreInfoViewModel, and
 * a new scope instance gets a new one.
 */
private fun registerMoreInfoScope(scope: ScopeDSL) {
    scope.scoped { provideMoreInfo(this, it) }
}

private fun provideMoreInfo(scope: Scope, parameterHolder: ParametersHolder): MoreInfoViewModel {
    return MoreInfoViewModel()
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
 * The profile's account deletion is the SDK's AccountDeletionManager, taken from the SDK's
 * container.
 */
private fun provideProfileViewModel(scope: Scope, parameterHolder: ParametersHolder): ProfileViewModel {
    return ProfileViewModel(
        KoinManager.getKoin().get(),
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
            action = ActionOnlyNavDirections(R.id.toChangePasswordFragment)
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

/**
 * Koin calls PraiaSdk's getAzureUrls only once, on first request, and hands that same object to
 * every later request.
 */
@Suppress("UNUSED_PARAMETER")
private fun provideAzureUrls(scope: Scope, parameterHolder: ParametersHolder): AzureUrls {
    return PraiaSdk.instance.getAzureUrls()
}

/**
 * Like the other PraiaSdk-backed singles, this accessor runs when something first injects
 * PimsService, not when the module is loaded.
 */
private fun providePimsService(scope: Scope, parameterHolder: ParametersHolder): PimsService {
    return PraiaSdk.instance.getPimsService()
}

private fun provideAppConfiguration(scope: Scope, parameterHolder: ParametersHolder): AppConfiguration {
    return PraiaSdk.instance.getAppConfiguration()
}

private fun provideCache(scope: Scope, parameterHolder: ParametersHolder): PreferenceCache {
    return PraiaSdk.instance.getCacheService()
}

private fun provideUtil(scope: Scope, parameterHolder: ParametersHolder): AppUtils {
    return PraiaSdk.instance.getUtilityHelper()
}

private fun provideNavigation(scope: Scope, parameterHolder: ParametersHolder): NavigationRouter {
    return PraiaSdk.instance.getNavigator()
}

private fun provideSsoUtil(scope: Scope, parameterHolder: ParametersHolder): SsoHelper {
    return PraiaSdk.instance.getSsoHelper()
}

private fun provideAuth(scope: Scope, parameterHolder: ParametersHolder): AuthService2 {
    return PraiaSdk.instance.getAuthService()
}

private fun providePushNotifications(scope: Scope, parameterHolder: ParametersHolder): PushNotificationManager {
    return PraiaSdk.instance.getPushNotificationService()
}

/**
 * Every dependency is looked up when the view model is requested, so Koin throws at that point if
 * any of these types has no definition. The SavedStateHandle comes from the creation extras Koin's
 * viewModel delegate passes; a request from outside an activity (the application's inject), or an
 * activity whose extras cannot build a handle (activity 1.3 gives empty extras), gets a fresh
 * handle. WorkManager does not come from the graph and is fetched directly for the Android
 * context.
 */
private fun provideMainViewModel(scope: Scope, parameterHolder: ParametersHolder): MainViewModel {
    return MainViewModel(
        runCatching { scope.getOrNull<SavedStateHandle>() }.getOrNull() ?: SavedStateHandle(),
        scope.get<AppLogger>(),
        scope.get<SessionService>(),
        scope.get<AutoLock>(),
        scope.get<NavigationRouter>(),
        scope.get<PushNotificationManager>(),
        scope.get<BottomNavigationManager>(),
        scope.get<UpgradeService>(),
        scope.get<HealthContentCore>(),
        scope.get<FeatureFlagService>(),
        scope.get<AnalyticClient>(),
        WorkManager.getInstance(scope.androidContext()),
    )
}
