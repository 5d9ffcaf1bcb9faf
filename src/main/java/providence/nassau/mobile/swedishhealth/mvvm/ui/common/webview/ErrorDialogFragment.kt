/*
 * Shows a full-screen, non-cancelable error dialog whose title, message and reload flag travel in
 * the argument bundle built by newInstance. onCreate reads them back and onViewCreated binds them
 * to the layout. Both the close button and the system back action go to the listener's
 * handleBackNavigation, and reload is reachable only when the flag was true. The host must set the
 * listener through setCallbackListener, and onDestroyView clears it, so a recreated view does
 * nothing on taps until the host sets it again.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.common.webview

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.window.OnBackInvokedDispatcher
import androidx.fragment.app.DialogFragment
import elroro.webview.ErrorDialogListener
import providence.nassau.mobile.providencehealth.R

/**
 * Dialog Fragment to display an error message. When no title or message is passed,
 * the dialog falls back to the predefined @strings in string.xml
 */
class ErrorDialogFragment:DialogFragment() {
    override  fun getTheme():Int = R.style.FullScreenDialogTheme
    private var title:String? = null
    private var message:String? = null
    /**
     * Stays null until onCreate reads the bundle, and only an explicit true shows the reload
     * button.
     */
    private var reloadEnabled:Boolean? = null
    private var callbackListener: ErrorDialogListener? = null
    private fun registerBackHandler() {
        // From API 33 the back action arrives through the dialog's OnBackInvokedDispatcher; older
        // versions see it as a key event on the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireDialog().onBackInvokedDispatcher.registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT) {
                callbackListener?.handleBackNavigation()
            }
        } else {
            requireDialog().setOnKeyListener { _, keyCode, event ->
                return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    callbackListener?.handleBackNavigation()
                    true
                } else {
                    false
                }
            }
        }
    }

    fun setCallbackListener(callbackListener: ErrorDialogListener) {
        this.callbackListener = callbackListener
    }

    /**
     * Values go into the arguments bundle so the framework can restore them when it recreates the
     * fragment, which constructor parameters would not survive.
     */
    companion object ErrorDialogFragmentFactory {
        fun newInstance(title: String, message: String, reload: Boolean): ErrorDialogFragment {
            val fragment = ErrorDialogFragment()
            val args = Bundle()
            args.putString("arg_title", title)
            args.putString("arg_message", message)
            args.putBoolean("arg_reload", reload)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match those in newInstance. With no bundle, title and message stay null and
        // the fallback strings are shown.
        title = arguments?.getString("arg_title")
        message = arguments?.getString("arg_message")
        reloadEnabled = arguments?.getBoolean("arg_reload")
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // With this off, back and outside touches never dismiss the dialog, so closing depends on
        // the listener.
        this@ErrorDialogFragment.isCancelable = false
        return inflater.inflate(R.layout.generic_error_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the dialog no longer refers to the host, and any later button or back
        // callback does nothing.
        callbackListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackHandler()
        view.findViewById<Button>(R.id.buttonClose)!!.setOnClickListener {
            callbackListener?.handleBackNavigation()
        }
        val buttonReload = view.findViewById<Button>(R.id.buttonReload)!!
        if(reloadEnabled == true) {
            buttonReload.setOnClickListener {
                callbackListener?.onRefreshRequested()
            }
        } else {
            // GONE also removes the button's space from the layout, not just its visibility.
            buttonReload.visibility = View.GONE
        }
        // Only null falls back to the string resource; an empty title passed to newInstance shows
        // as blank.
        view.findViewById<TextView>(R.id.textViewTitle)!!.text =
                title ?: getString(R.string.error_dialog_unexpected_title)
        view.findViewById<TextView>(R.id.textViewMessage)!!.text =
                message ?: getString(R.string.error_dialog_unexpected_message)
    }

}
