/*
 * Declares a Koin dependency-injection module that wires the SDK's services. Each `single` is
 * built once on first request and then shared, while each `factory` builds a new instance on every
 * request. Constructor arguments come from `get()`, which looks up other definitions by type.
 * Types that are not declared here, such as `Context`, `RetailService`, `PatientService`,
 * `ClockWiseContract`, `AppConfiguration` and `Session2`, must have definitions in the started
 * Koin container, or the lookup fails when it is first made.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.mychart.api.MyChartApiService
import com.bradavel.praia_sdk_android.pushnotification.PushNotificationManager
import com.bradavel.praia_sdk_android.pushnotification.personstore.PersonStorePushNotificationService
import com.bradavel.praia_sdk_android.deeplink.universaldeeplinking.DeepLinkHandler
import com.bradavel.praia_sdk_android.services.ClinicService
import com.bradavel.praia_sdk_android.services.InterstitialScreenStore
import com.bradavel.praia_sdk_android.services.LocationService
import com.bradavel.praia_sdk_android.services.FusedLocationService
import com.bradavel.praia_sdk_android.services.RetailClinicService
import com.bradavel.praia_sdk_android.services.ServiceHandle
import com.bradavel.praia_sdk_android.services.auth.AuthProvider
import com.bradavel.praia_sdk_android.services.auth.AuthProviderImpl
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.auth.AuthService2
import com.bradavel.praia_sdk_android.services.auth.AuthServiceImpl
import com.bradavel.praia_sdk_android.services.auth.AuthSessionImpl
import com.bradavel.praia_sdk_android.services.auth.sso.models.AzureUrls
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoHelper
import com.bradavel.praia_sdk_android.services.clockwise.ClockWiseContract
import com.bradavel.praia_sdk_android.services.clockwise.ClockWiseService
import com.bradavel.praia_sdk_android.services.pims.PimsService
import com.bradavel.praia_sdk_android.services.pims.PimsServiceImpl
import com.bradavel.praia_sdk_android.services.urgentcare.UrgentCareService
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitSessionManager
import com.bradavel.praia_sdk_android.ui.account.profile.AccountDeletionManager
import com.bradavel.praia_sdk_android.ui.common.webview.WebViewState
import com.bradavel.praia_sdk_android.ui.interstitial.InterstitialNavigator
import com.bradavel.healthapp.mvvm.util.DashboardSortOrder
import com.bradavel.praia_sdk_android.AppDataStore
import com.bradavel.praia_sdk_android.DashboardPreferences
import com.bradavel.praia_sdk_android.Session2
import com.bradavel.praia_sdk_android.ToolbarState
import com.bradavel.praia_sdk_android.util.DemographicsManager
import com.stripe.android.Stripe
import org.elroro.services.patient.PatientService
import org.elroro.services.retail.RetailService
import org.koin.core.qualifier.named
import org.koin.dsl.module

object SdkModules {
    private val module = module {
        // As a single, every consumer shares this one cache instance and the fixed name passed to
        // it.
        single { PreferenceCache(get(), "CEPAppSharedPerfKey") }
        // Factory: each injection gets a fresh `SsoHelper`.
        factory { SsoHelper(get()) }
        // Bound to the interface type, so requests for `LocationService`, such as the one in the
        // `ClinicService` definition, receive this `FusedLocationService`.
        single <LocationService> { FusedLocationService(get()) }
        single { AzureUrls() }
        single { VirtualVisitSessionManager() }

        single { InterstitialScreenStore() }
        single { InterstitialNavigator() }

        single<PimsService> { PimsServiceImpl(get()) }

        single { UrgentCareService(get(), get()) }

        // The explicit type argument makes Koin look up the `ClockWiseContract` definition rather
        // than infer the type from the constructor parameter.
        single { ClockWiseService(get<ClockWiseContract>()) }
        single { DashboardSortOrder() }
        single {PushNotificationManager(get())}
        single { DeepLinkHandler() }
        single { MyChartApiService(get()) }
        single { ServiceHandle() }
        // The explicit type arguments resolve the interface bindings, so this gets the shared
        // `PimsServiceImpl` and `AuthServiceImpl` singletons.
        single { AccountDeletionManager(get<PatientService>(), get<PimsService>(), get<AuthService>(), get<Session2>()) }

        // Factory: each request creates a new `AuthSessionImpl` rather than sharing session state.
        factory<AuthService2> { AuthSessionImpl(get()) }
        single<ClinicService>{ RetailClinicService(get<RetailService>(), get<UrgentCareService>(), get<LocationService>()) }
        // Declared after the definitions that use it, which works because Koin resolves
        // definitions lazily when they are requested.
        single<AuthService> { AuthServiceImpl() }
        // Builds a new `Stripe` client on every request, reading its key from a string resource
        // through the injected `Context`.
        factory {
            val context = get<Context>()
            Stripe(context, context.getString(R.string.stripe_key))
        }
        single<AuthProvider> { AuthProviderImpl() }
        // What the dashboard screen holds over the host's toolbar, dashboard flags, stored user
        // data and the user's demographics.
        single { ToolbarState(get()) }
        single { DashboardPreferences(get()) }
        single { AppDataStore(get<Session2>(), get()) }
        single { DemographicsManager(get(), get()) }
        single{ PersonStorePushNotificationService(get<Context>(), get<AppConfiguration>(), get<AuthService>(), get<PushNotificationManager>()) }
        factory { MyChartActivationDefinition.create(this, it) }
        // The loading state of the MyChart activation web view (also part of outageModule's
        // screen scopes, which the build leaves out until the booking screens' models exist).
        scope(named(AppScopes.WebViewFragment.scopeName)) {
            scoped { WebViewState() }
        }
    }

    /**
     * Returns the same module object on every call; it is built once, when `SdkModules` is first
     * initialized.
     */
    fun getModule() = module
}
