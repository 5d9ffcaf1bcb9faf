/*
 * Builds, shows and returns a Material dialog from optional string resources, with button
 * callbacks that run after the dialog dismisses itself.
 */
package providence.nassau.mobile.swedishhealth.mvvm.exts

import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import providence.nassau.mobile.providencehealth.R

/** DSL builder for easy material dialog confirm
 *  @param titleRes - resId of the dialog title
 *  @param messageRes - resId of the dialog message
 *  @param positiveRes - resId of the dialog positive button text
 *  @param negativeRes - resId of the dialog negative button text
 *  @param positiveButtonCallback - action to be performed on positive button click
 *  @param negativeButtonCallback - action to be performed on negative button click
 */
fun FragmentActivity.showConfirmDialog(
    titleRes: Int? = null,
    messageRes: Int? = null,
    positiveRes: Int? = R.string.ok,
    positiveButtonCallback: () -> Unit = {},
    negativeRes: Int? = null,
    negativeButtonCallback: () -> Unit = {},
    cancelable: Boolean = true,
): MaterialDialog {
    val dialog = MaterialDialog(this)

    // A null resource leaves that part out. The positive button defaults to R.string.ok, so it
    // appears unless null is passed explicitly, while the negative button is absent by default.
    val title = titleRes?.let { this.getString(it) }
    val message = messageRes?.let { this.getString(it) }
    val positive = positiveRes?.let { this.getString(it) }
    val negative = negativeRes?.let { this.getString(it) }

    dialog.apply {
        cornerRadius(res = R.dimen.material_dialog_corner_radius)
        // When true, the dialog can also close by back press or an outside tap, and neither
        // callback runs in that case.
        cancelable(cancelable)

        title?.let { title(text = it) }
        message?.let { message(text = it) }
        // Each button dismisses the dialog before it calls its callback.
        positive?.let { positiveButton(text = it) { dialog.dismiss(); positiveButtonCallback() } }
        negative?.let { negativeButton(text = it) { dialog.dismiss(); negativeButtonCallback() } }
    }

    dialog.show()
    return dialog
}

/** The app-upgrade prompt: a confirm dialog whose cancel button shows only when cancelRes is given. */
fun FragmentActivity.showAppUpgradeDialog(
    appTitleRes: Int,
    appUpdateMessage: Int,
    okRes: Int,
    onPositive: () -> Unit,
    cancelRes: Int? = null,
    onCancel: () -> Unit = {},
    cancelable: Boolean = true,
): MaterialDialog =
    showConfirmDialog(appTitleRes, appUpdateMessage, okRes, onPositive, cancelRes, onCancel, cancelable)
