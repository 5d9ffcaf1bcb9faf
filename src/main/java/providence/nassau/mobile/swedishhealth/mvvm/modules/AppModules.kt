/*
 * Builds the Koin dependency graph: createAppModule wraps defineAppModule, which registers
 * app-wide singletons, a per-call factory for ActivityHelper and a named scope for the sign-in
 * flow. Each registration delegates to a private Scope extension that resolves its constructor
 * arguments with get() from the same container, so every type those calls ask for must be bound in
 * some loaded module. The isDebug flag passed to createAppModule reaches only ContentAnalytics.
 */
package providence.nassau.mobile.swedishhealth.mvvm.modules

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.praia_sdk_android.ActivityHelper
import com.bradavel.praia_sdk_android.dal.exts.readRawResource

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL
import org.koin.dsl.module
import org.prilenex.featureflag.R
import org.prilenex.featureflag.appconfig.bottomNavigation.TabBarConfiguration
import org.prilenex.logging.AppLogger

import providence.nassau.mobile.swedishhealth.mvvm.BottomNavigationController
import providence.nassau.mobile.swedishhealth.mvvm.BottomNavigationManager
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity
import providence.nassau.mobile.swedishhealth.mvvm.SessionStore
import providence.nassau.mobile.swedishhealth.mvvm.SortOrderManager
import providence.nassau.mobile.swedishhealth.mvvm.TabBarRepositoryImpl
import providence.nassau.mobile.swedishhealth.mvvm.analytics.AnalyticsTracker
import providence.nassau.mobile.swedishhealth.mvvm.analytics.ContentAnalytics
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.AccountViewModel
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.lockscreen.LockScreenViewModel
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.welcome.WelcomeViewModel
import providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.viewmodels.DashboardViewModel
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
