/*
 * Host of a web view screen that UrlLoadingErrorDialog reports to: back/close leaves the screen,
 * refresh asks the host to load the page again. The dialog has already dismissed itself.
 */
package com.bradavel.praia_sdk_android.ui.common.webview

interface BackNavigationListener {
    fun handleBackNavigation()
    fun onReloadRequested()
}
