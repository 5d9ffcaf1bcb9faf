/*
 * ErrorDialogFragment calls these after dismissing: refresh, or close and back.
 */
package elroro.webview

interface ErrorDialogListener {
    fun onRefreshRequested()
    fun handleBackNavigation()
}
