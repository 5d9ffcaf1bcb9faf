/*
 * Defines the web view screen's possible states, each carrying the top bar to show: a URL to load,
 * a loading state, or an error with title and message text. The states are Parcelize classes, so
 * any of them can be written to a Parcel.
 */
package org.prilenex.healthcontent.presentation.contentwebview

import kotlinx.parcelize.Parcelize
import org.prilenex.coreui.components.TopBarState
import org.prilenex.coreui.components.TopBarViewState
import org.prilenex.coreui.util.UIText

internal sealed class HealthContentWebViewState : TopBarViewState() {

    @Parcelize
    data class LoadWebView(
        val url: String,
        override val topBarState: TopBarState
    ) : HealthContentWebViewState()

    @Parcelize
    data class Loading(
        override val topBarState: TopBarState
    ) : HealthContentWebViewState()

    @Parcelize
    data class Error(
        val title: UIText,
        val message: UIText,
        override val topBarState: TopBarState
    ) : HealthContentWebViewState()
}
