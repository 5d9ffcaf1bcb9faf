/*
 * Registers the app's services in a Koin module, mapping each requested type to the object a get
 * call returns. Entries declared with single are built lazily on first lookup and then reused,
 * while factory entries build a fresh object each time. Constructor arguments come from the same
 * container, so types such as Context, PimsApi, ClinicWaitApi, RetailService and AppConfiguration
 * must be declared in a module loaded alongside this one, or lookup fails at runtime.
 */
package elroro.di

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.appconfig.AppConfiguration
import com.bradavel.healthapp.mvvm.pushnotifications.PushNotificationManager
import com.bradavel.healthapp.mvvm.pushnotifications.personstore.PersonStorePushNotificationService
import com.bradavel.healthapp.mvvm.ui.interstitial.InterstitialNavigator
import com.bradavel.healthapp.mvvm.util.DashboardSortOrder
import com.stripe.android.Stripe
import elroro.analytics.setup.DashboardLoadTimeMonitor
import elroro.auth.AuthClient
import elroro.auth.AuthService
import elroro.auth.AuthServiceImpl
import elroro.auth.SecureAuthService
import elroro.auth.SecureCredentialsStore
import elroro.auth.SecureCredentialsStoreImpl
import elroro.auth2.AzureAuthUrlBuilder
import elroro.biometric.BiometricAuthenticator
import elroro.clinicwait.ClinicWaitApi
import elroro.clinicwait.ClinicWaitRepository
import elroro.debug.ToggleSettings
import elroro.koin.ServiceHolder
import elroro.pims.PimsApi
import elroro.pims.PimsRepository
import elroro.pims.PimsRepositoryContract
import elroro.retail.clinic.ClinicScheduleRepository
import elroro.retail.clinic.ConnectivityCheck
import elroro.retail.clinic.FusedLocationProvider
import elroro.retail.clinic.LocationProvider
import elroro.retail.clinic.RetailClinicRepository
import elroro.retail.clinic.StoredSelectionStore
import elroro.retail.clinic.UpdateService
import elroro.securestore.SecurePreferences
import elroro.settings.SettingsStore
import elroro.urgentcare.UrgentCareClinicRepository
import elroro.virtualvisit.VirtualVisitSession
import org.elroro.featureflag.R
import org.elroro.services.retail.RetailService
import org.koin.dsl.module

val appModule = module {
    // One instance serves every lookup, including every AuthService the factory below creates.
    single<SecurePreferences> { SecurePreferences(get<Context>(), "CEPAppSharedPerfKey") }
    single<LocationProvider> { FusedLocationProvider(get<Context>()) }
    single<BiometricAuthenticator> { BiometricAuthenticator() }
    single<AzureAuthUrlBuilder> { AzureAuthUrlBuilder() }
    single<SettingsStore> { SettingsStore() }
    single<ToggleSettings> { ToggleSettings() }
    single<VirtualVisitSession> { VirtualVisitSession() }
    single<StoredSelectionStore> { StoredSelectionStore() }
    single<InterstitialNavigator> { InterstitialNavigator() }
    single<PimsRepositoryContract> { PimsRepository(get<PimsApi>()) }
    single<UrgentCareClinicRepository> { UrgentCareClinicRepository(get<FeatureFlagService>()) }
    single<ClinicWaitRepository> { ClinicWaitRepository(get<ClinicWaitApi>()) }
    single<DashboardSortOrder> { DashboardSortOrder() }
    single<PushNotificationManager> { PushNotificationManager() }
    single<ServiceHolder> { ServiceHolder() }
    single<ConnectivityCheck> { ConnectivityCheck() }
    single<DashboardLoadTimeMonitor> { DashboardLoadTimeMonitor() }
    // Each lookup returns a new SecureAuthService, yet all of them wrap the single
    // SecurePreferences declared above.
    factory<AuthService> { SecureAuthService(get<SecurePreferences>()) }
    // Bound under the ClinicScheduleRepository type only, so asking for RetailClinicRepository
    // directly finds no definition; its three dependencies are singletons shared with their other
    // users.
    single<ClinicScheduleRepository> {
        RetailClinicRepository(get<RetailService>(), get<UrgentCareClinicRepository>(), get<LocationProvider>())
    }
    // Registered as AuthClient, not AuthService, so get<AuthService>() still yields a
    // SecureAuthService rather than this object.
    single<AuthClient> { AuthServiceImpl() }
    factory<Stripe> {
        val context = get<Context>()
        // A new Stripe client is built on each lookup, reading the key from string resources every
        // time.
        Stripe(context, context.getString(R.string.stripe_key))
    }
    single<AppUpdateManager> { AppUpdateManagerFactory.create(get<Context>()) }
    single<UpdateService> { UpdateService() }
    single<SecureCredentialsStore> { SecureCredentialsStoreImpl() }
    single<PersonStorePushNotificationService> {
        // Receives the same AuthClient and PushNotificationManager singletons used elsewhere;
        // building this service first creates them if they do not exist yet.
        PersonStorePushNotificationService(
            get<Context>(),
            get<AppConfiguration>(),
            get<AuthClient>(),
            get<PushNotificationManager>()
        )
    }
}
