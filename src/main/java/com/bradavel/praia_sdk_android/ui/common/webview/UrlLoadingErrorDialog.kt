/*
 * Shows a full-screen error dialog when a web page fails to load and offers two exits: close,
 * which navigates back, or refresh, which retries. Every exit dismisses the dialog first and then
 * calls the listener given to the constructor (or, when re-created, the fragment that showed it),
 * so the host decides what happens next. Back presses
 * reach the same back-navigation path through a dispatcher callback on Android 13+ or a key
 * listener on older versions.
 */
package com.bradavel.praia_sdk_android.ui.common.webview

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.window.OnBackInvokedDispatcher
import androidx.fragment.app.DialogFragment
import com.bradavel.praia_sdk_android.R

internal class UrlLoadingErrorDialog(
    private val listener: BackNavigationListener? = null,
) : DialogFragment() {

    // A dialog re-created by the framework has no listener; its host is the fragment that showed it.
    private val callbackListener get() = listener ?: parentFragment as BackNavigationListener

    override fun getTheme() = R.style.FullScreenDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Dialog should be not cancelable through interactions other than buttons
        isCancelable = false

        return inflater.inflate(R.layout.url_loading_error_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration needs the dialog, which exists by onViewCreated; requireDialog throws if it
        // does not.
        registerBackHandler()

        view.findViewById<Button>(R.id.closeButton)!!.setOnClickListener { onCloseClicked(it) }
        view.findViewById<Button>(R.id.refreshButton)!!.setOnClickListener { onRefreshClicked(it) }
    }

    private fun registerBackHandler() {
        // API 33+ delivers back through the dispatcher callback, while older versions deliver it
        // as a key event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Back gestures and navigation on Android 13+
            requireDialog().onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                ::dismissAndNavigateBack
            )
        } else {
            requireDialog().setOnKeyListener { _, keyCode, event -> onBackKeyPressed(keyCode, event) }
        }
    }

    private fun dismissAndNavigateBack() {
        dismiss()
        callbackListener.handleBackNavigation()
    }

    private fun onBackKeyPressed(keyCode: Int, event: KeyEvent): Boolean {
        // The key listener sees both down and up events, so acting only on ACTION_UP runs
        // navigation once per press. Returning true consumes the event.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            dismiss()
            callbackListener.handleBackNavigation()
            true
        } else {
            false
        }
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
        callbackListener.handleBackNavigation()
    }

    /**
     * Refresh asks the host to retry instead of navigating back.
     */
    private fun onRefreshClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
        callbackListener.onReloadRequested()
    }
}
