/*
 * A closed set of page-load, error and retry events, so a `when` over WebEvent is exhaustive.
 */
package org.prilenex.coreui.components

sealed class WebEvent {
    data class PageStarted(val url: String?) : WebEvent()
    data class PageFinished(val url: String?) : WebEvent()
    data class OnError(val message: String) : WebEvent()
    data object OnRetry : WebEvent()
}
