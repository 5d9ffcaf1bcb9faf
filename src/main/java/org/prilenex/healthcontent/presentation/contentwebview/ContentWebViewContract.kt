/*
 * Where a content detail was opened from, the web screen's user events and effects, and the event
 * it sends up to HealthContentMainViewModel.
 */
package org.prilenex.healthcontent.presentation.contentwebview

enum class HealthContentWebViewEntryPoint { FROM_CARD_CLICK, FROM_NOTIFICATION }

sealed class ContentWebViewEvent {
    data object Back : ContentWebViewEvent()
}

sealed class ContentWebViewEffect {
    data object Dismiss : ContentWebViewEffect()
}

sealed class HealthContentWebViewEvent {
    data object BackPressed : HealthContentWebViewEvent()
}
