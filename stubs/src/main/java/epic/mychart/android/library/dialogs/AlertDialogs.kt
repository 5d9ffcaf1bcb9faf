// Stand-in for the patient-portal SDK (epic.mychart.android.library): its alert, message and confirm dialogs.
package epic.mychart.android.library.dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object AlertDialogs {
    interface AlertDismissListener {
        fun onConfirm(dialog: DialogInterface, which: Int)
        fun onDismiss(dialog: DialogInterface)
    }

    interface AlertDialogListener : AlertDismissListener {
        fun onCancel(dialog: DialogInterface, which: Int)
    }

    @JvmStatic
    fun showAlert(context: Context, title: String?, message: String?) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    @JvmStatic
    fun showAlertDialog(context: Context, title: String?, message: String?, buttonText: String?, listener: AlertDismissListener?) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(buttonText ?: context.getString(android.R.string.ok)) { dialog, which -> listener?.onConfirm(dialog, which) }
            .setOnDismissListener { listener?.onDismiss(it) }
            .show()
    }

    /** A message from string resources; 0 leaves out the title and gives the button its default text. */
    @JvmStatic
    fun showMessageDialog(context: Context, titleId: Int, messageId: Int, buttonId: Int, listener: AlertDismissListener?) {
        showAlertDialog(context, if (titleId == 0) null else context.getString(titleId), context.getString(messageId),
            if (buttonId == 0) null else context.getString(buttonId), listener)
    }

    /** A question with confirm and cancel buttons, from string resources (0: no title, default button texts). */
    @JvmStatic
    fun showConfirmDialog(context: Context, titleId: Int, messageId: Int, confirmId: Int, cancelId: Int, cancelable: Boolean, listener: AlertDialogListener?) {
        AlertDialog.Builder(context).setTitle(if (titleId == 0) null else context.getString(titleId)).setMessage(messageId)
            .setPositiveButton(if (confirmId == 0) android.R.string.ok else confirmId) { dialog, which -> listener?.onConfirm(dialog, which) }
            .setNegativeButton(if (cancelId == 0) android.R.string.cancel else cancelId) { dialog, which -> listener?.onCancel(dialog, which) }
            .setOnDismissListener { listener?.onDismiss(it) }
            .setCancelable(cancelable)
            .show()
    }
}
