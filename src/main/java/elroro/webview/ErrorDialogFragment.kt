/*
 * Shows a full-screen error dialog that cannot be cancelled, with close and refresh buttons, and
 * reports the user's choice after dismissing itself. onCreateView inflates the layout;
 * onViewCreated then registers a back handler and wires both buttons. On every path, dismiss runs
 * before the listener is called. The listener comes from the constructor or, when none was given,
 * from the parent fragment, which must then implement ErrorDialogListener or the cast fails.
 */
package elroro.webview

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.window.OnBackInvokedDispatcher
import androidx.fragment.app.DialogFragment
import providence.nassau.mobile.providencehealth.R

class ErrorDialogFragment(private val listener: ErrorDialogListener? = null) : DialogFragment() {

    // A dialog re-created by the framework has no listener; its host is the fragment that showed it.
    val callbackListener get() = listener ?: parentFragment as ErrorDialogListener

    override fun getTheme(): Int {
        return R.style.FullScreenDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because the dialog is not cancelable, back does not close it on its own, so the handlers
        // registered below decide the outcome.
        isCancelable = false
        return inflater.inflate(R.layout.url_loading_error_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackHandler()
        setupControls(view)
    }

    private fun registerBackHandler() {
        // Android 13 and later deliver back through the dialog's back dispatcher, while older
        // versions receive it as a key event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireDialog().onBackInvokedDispatcher
                .registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT) {
                    dismissAndNavigateBack()
                }
        } else {
            requireDialog().setOnKeyListener { di, i, event ->
                handleKeyBack(di, i, event)
            }
        }
    }

    private fun dismissAndNavigateBack() {
        dismiss()
        callbackListener.handleBackNavigation()
    }

    // i is the key code of the event
    private fun handleKeyBack(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
        // Acting only on ACTION_UP keeps one back press from firing twice, once on down and once
        // on up. Other keys return false so the dialog handles them normally.
        return if (i == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            dismissAndNavigateBack()
            true
        } else {
            false
        }
    }

    private fun setupControls(view: View) {
        view.findViewById<Button>(R.id.closeButton)!!.setOnClickListener { onCloseClicked(it) }
        view.findViewById<Button>(R.id.refreshButton)!!.setOnClickListener { onRefreshClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
        callbackListener.handleBackNavigation()
    }

    private fun onRefreshClicked(view: View) {
        dismiss()
        callbackListener.onRefreshRequested()
    }

}
