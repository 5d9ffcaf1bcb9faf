/*
 * What MainViewModel tells the main screen to show (MainNavigationEvent), the screen it last sent
 * (MainNavigationState) and the selected tab (TabState, from a TabSelection). The states are kept
 * in a SavedStateHandle, so they are enums.
 */
package providence.nassau.mobile.swedishhealth.mvvm

import com.bradavel.praia_sdk_android.deeplink.DeepLinkHandler
import providence.nassau.mobile.swedishhealth.mvvm.services.upgrade.UpgradeState

sealed class MainNavigationEvent {
    object Welcome : MainNavigationEvent()
    object Lock : MainNavigationEvent()
    object Dashboard : MainNavigationEvent()
    object Restart : MainNavigationEvent()
    data class WebPage(val url: String, val title: String) : MainNavigationEvent()
    data class PraiaDeeplink(val deeplink: DeepLinkHandler) : MainNavigationEvent()
    data class AppUpgrade(val state: UpgradeState) : MainNavigationEvent()
}

enum class MainNavigationState {
    WelcomeScreen, LockScreen, DashboardScreen, GraceScreen, PraiaDeeplink, AppUpgrade, AppRestart
}

enum class TabState { HomeTab, MyChartTab, HealthContentTab }

enum class TabSelection { Home, MyChart, HealthContent }
