// Stand-in for the patient-portal SDK: its alert dialogs (a dialog fragment with a title, a message and buttons).
package com.brivitra.patientengagement.core.utilities

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.brivitra.patientengagement.core.session.IPETheme

object AlertUtil {
    @JvmStatic
    fun makeAlertFragment(context: Context, theme: IPETheme?, title: String?, message: String?, cancelable: Boolean): AlertDialogFragment =
        AlertDialogFragment().also {
            it.title = title
            it.message = message
            it.isCancelable = cancelable
        }

    class AlertDialogFragment : DialogFragment() {
        internal var title: String? = null
        internal var message: String? = null
        private var positive: Pair<String, DialogInterface.OnClickListener?>? = null
        private var negative: Pair<String, DialogInterface.OnClickListener?>? = null

        fun addPositiveButton(text: String, listener: DialogInterface.OnClickListener?) {
            positive = text to listener
        }

        fun addNegativeButton(text: String, listener: DialogInterface.OnClickListener?) {
            negative = text to listener
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message).apply {
                positive?.let { setPositiveButton(it.first, it.second) }
                negative?.let { setNegativeButton(it.first, it.second) }
            }.create()
    }
}
