/*
 * Names every navigation event the SDK can publish through EventBus. Events that open web content
 * carry the page URL and title to show, while the others are plain objects that only signal a
 * transition, such as a back press, an error exit or a completed flow.
 */
package com.bradavel.praia_sdk_android.navigation

sealed class NavigationEvent {
    data object LogoutComplete : NavigationEvent()
    data object ToMyChartFromDeeplink : NavigationEvent()
    /**
     * Data classes compare by url and title, so two events with the same values are equal even
     * when published separately.
     */
    data class MoreOptions(val url: String, val title: String) : NavigationEvent()
    data class SmartAssistant(val url: String, val title: String) : NavigationEvent()
    data object ToMyChart : NavigationEvent()
    data class FindCare(val url: String, val title: String) : NavigationEvent()
    data class FinancialEligibility(val url: String, val title: String) : NavigationEvent()
    data class SymptomChecker(val url: String, val title: String) : NavigationEvent()

    data object ContentFeedBackPress : NavigationEvent()

    data object ContentFeedBackFromError : NavigationEvent()

    data object MyChartActivationBackPress : NavigationEvent()
    data object MyChartActivationBackFromError : NavigationEvent()
    data object MyChartActivationComplete : NavigationEvent()
}
