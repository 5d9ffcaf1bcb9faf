/*
 * Registers Koin bindings: the SAML authenticator and the push notification service are singletons
 * built on first request, not at startup.
 */
package elroro.di

import com.bradavel.healthapp.mvvm.pushnotifications.PushNotificationService
import elroro.fdi.FdiLauncher
import elroro.mychart.MyChartAuthImpl
import elroro.mychart.MyChartFacade
import elroro.mychart.MyChartSamlAuthenticator
import org.koin.dsl.module

val notificationModule = module {
    single<MyChartSamlAuthenticator>(createdAtStart = false) { MyChartAuthImpl() }
    // Factory scope gives each injection a fresh MyChartFacade.
    factory<FdiLauncher> { MyChartFacade() }
    single<PushNotificationService>(createdAtStart = false) { PushNotificationService() }
}
