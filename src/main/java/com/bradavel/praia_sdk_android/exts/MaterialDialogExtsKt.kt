/*
 * Extension functions that open the system calendar editor and build MaterialDialog popups on
 * Android screens. Most FragmentActivity helpers only pick string resources and button callbacks,
 * then pass them to the resource-based showMaterialDialog. That overload resolves the strings and
 * hands them to the Context overload, which builds, colors and shows the dialog. Button colors
 * come from the host's IThemedColorProvider taken from Koin, and any coloring failure is ignored so the dialog
 * still appears. The two list dialogs build their own MaterialDialog without that color handling.
 */
package com.bradavel.praia_sdk_android.exts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.CalendarContract
import android.util.DisplayMetrics
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.listItems
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dashboardbasemodule.models.IThemedColorProvider
import java.util.Date

/**
 * Builds an edit intent for a timed (not all-day) event and launches whatever app handles it, or
 * shows an error dialog when none is installed.
 */
fun FragmentActivity.addToCalendar(
        startDate: Date?,
        endDate: Date?,
        title: String,
        location: String? = null,
        description: String? = null) {
    val intent = Intent(Intent.ACTION_EDIT).apply {
        type = "vnd.android.cursor.item/event"
        putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate?.time)
        putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate?.time)
        putExtra(CalendarContract.Events.ALL_DAY, false)
        putExtra(CalendarContract.Events.TITLE, title)
        // Description and location are added only when given, so absent values leave the editor
        // fields empty.
        description?.let { putExtra(CalendarContract.Events.DESCRIPTION, it) }
        location?.let { putExtra(CalendarContract.Events.EVENT_LOCATION, it) }

        // The editor runs in a new task that is kept out of the back stack history and the recents
        // list.
        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    }

    // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
    // throws when no calendar app exists.
    if (intent.resolveActivity(packageManager) != null)
        startActivity(intent)
    else
        showMaterialDialog(messageRes = R.string.no_calendar_app_error_message)
}

/**
 * Each read allocates a new DisplayMetrics and fills it from the window manager's default display,
 * so callers get a fresh snapshot.
 */
val Activity.displayMetrics: DisplayMetrics
    get() {
        val displayMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics
    }

/**
 * Shows the message with the default OK button; it is not cancelable unless the caller asks, so
 * the user has to tap OK.
 */
fun FragmentActivity.showAuthenticateAgainDialog(
        messageRes: Int,
        cancelable: Boolean = false,
        positiveButtonCallback: () -> Unit = {}
): MaterialDialog = showMaterialDialog(
        messageRes = messageRes,
        cancelable = cancelable,
        positiveButtonCallback = positiveButtonCallback
)

/**
 * The positive label joins the localized call text and the support number from KoinManager, giving
 * "<call>: <number>".
 */
fun FragmentActivity.showCallWithCancelDialog(
        @StringRes messageRes: Int,
        positiveButtonCallback: () -> Unit = {},
        negativeButtonCallback: () -> Unit = {},
        cancelable: Boolean = true
): MaterialDialog = showMaterialDialog(
        title = null,
        message = getString(messageRes),
        positiveText = "${getString(R.string.call)}: ${KoinManager.getPhoneNumberMyChartSupport()}",
        positiveButtonCallback = positiveButtonCallback,
        negativeText = getString(R.string.cancel),
        negativeButtonCallback = negativeButtonCallback,
        cancelable = cancelable
)

/**
 * Non-cancelable with a single sign-in button, so the callback is the only way the user leaves
 * this dialog through its buttons.
 */
fun FragmentActivity.showCredentialsExpiredDialog(
        positiveButtonCallback: () -> Unit
): MaterialDialog = showMaterialDialog(
        messageRes = R.string.credentials_no_longer_valid,
        positiveTextRes = R.string.sign_in,
        positiveButtonCallback = positiveButtonCallback,
        cancelable = false
)

/**
 * The error text goes in the title, not the message. With a null positiveTextRes no button is
 * added, and since the dialog is not cancelable it then stays until dismissed in code.
 */
fun FragmentActivity.showGenericUnexpectedErrorDialog(
        positiveTextRes: Int? = R.string.ok,
        positiveButtonCallback: () -> Unit = {}
): MaterialDialog = showMaterialDialog(
        titleRes = R.string.error_unexpected_message,
        positiveTextRes = positiveTextRes,
        positiveButtonCallback = positiveButtonCallback,
        cancelable = false)

/**
 * Shows a RecyclerView adapter inside the dialog with a vertical LinearLayoutManager. Only the
 * positive button runs a callback, and nothing is returned, so the caller cannot dismiss it.
 */
fun FragmentActivity.showItemListDialog(@StringRes titleRes: Int, @StringRes positiveRes: Int = R.string.ok, @StringRes negativeRes: Int = R.string.cancel, adapter: RecyclerView.Adapter<*>, positiveButtonCallback: () -> Unit = {}) {
    val materialDialog = MaterialDialog(this)

    materialDialog
            .cornerRadius(null, R.dimen.material_dialog_corner_radius)
            .title(titleRes)
            .customListAdapter(adapter, LinearLayoutManager(materialDialog.context))
            .positiveButton(positiveRes, click = { positiveButtonCallback.invoke() })
            .negativeButton(negativeRes)
            .show()

}

/**
 * A tap on a row fires right away, because waitForPositiveButton is false. The row index goes to
 * onItemSelected and the dialog is then dismissed, for example index 2 for the third string. An
 * empty title string is still set as the title.
 */
fun FragmentActivity.showItemListDialog(items: List<String>, title:String = "" , onItemSelected: (Int) -> Unit) {
    MaterialDialog(this)
        .cornerRadius(null, R.dimen.material_dialog_corner_radius)
        .title(null,title)
        .listItems(items = items, waitForPositiveButton = false, selection = { dialog, i, _ ->
            onItemSelected(i)
            dialog.dismiss()
        })
        .negativeButton(R.string.cancel)
        .apply {
            // All three action buttons are tinted red, although only the negative one is
            // configured. Any exception from the lookup or tint is swallowed so show still runs.
            try {
                getActionButton(WhichButton.NEGATIVE).setTextColor(Color.RED)
                getActionButton(WhichButton.POSITIVE).setTextColor(Color.RED)
                getActionButton(WhichButton.NEUTRAL).setTextColor(Color.RED)
            } catch (e: Exception) {
                //Ignore
            }
        }
        .show()
}

/**
 * Adds each title, message and button only when its text is non-null. Each button dismisses the
 * dialog before running its callback, so the callback can safely open another dialog.
 */
fun Context.showMaterialDialog(
        title: String? = null,
        message: String? = null,
        positiveText: String? = null,
        positiveButtonCallback: () -> Unit = {},
        negativeText: String? = null,
        negativeButtonCallback: () -> Unit = {},
        cancelable: Boolean = true): MaterialDialog {
    // Koin's inject is lazy, so the model is resolved on first use, the positive-button tint just
    // before show.
    val dashboardModel: IThemedColorProvider by KoinManager.getKoin().inject()

    return MaterialDialog(this)
        .cornerRadius(null, R.dimen.material_dialog_corner_radius)
        .cancelable(cancelable)
        .apply {
            title?.let { this.title(null, it) }
            message?.let { this.message(null, it) }
            positiveText?.let {
                this.positiveButton(null, it, click = {
                    it.dismiss()
                    positiveButtonCallback.invoke()
                })
            }
            negativeText?.let {
                this.negativeButton(null, it, click = {
                    it.dismiss()
                    negativeButtonCallback.invoke()
                    // Re-apply the negative button color after the callback has run
                    try {
                        // The negative button gets the theme color only here, after its click. A
                        // null or malformed titleBarColor makes parseColor throw, and that is
                        // ignored.
                        getActionButton(WhichButton.NEGATIVE).setTextColor(Color.parseColor(dashboardModel.getColors()?.titleBarColor))
                    } catch (e: Exception) {
                        //Ignore
                    }
                })
            }
        }

            .apply {
                try {
                    // Tints the positive button before show. A failed color parse keeps the
                    // library's default color.
                    getActionButton(WhichButton.POSITIVE).setTextColor(Color.parseColor(dashboardModel.getColors()?.titleBarColor))
                } catch (e: Exception) {
                    //Ignore
                }
            }
        .apply { show() }
}

/**
 * Each non-null resource id is turned into text with getString. positiveTextRes defaults to OK, so
 * an OK button appears unless null is passed.
 */
fun FragmentActivity.showMaterialDialog(
        @StringRes titleRes: Int? = null,
        @StringRes messageRes: Int? = null,
        @StringRes positiveTextRes: Int? = R.string.ok,
        positiveButtonCallback: () -> Unit = {},
        @StringRes negativeTextRes: Int? = null,
        negativeButtonCallback: () -> Unit = {},
        cancelable: Boolean = true): MaterialDialog =
        showMaterialDialog(
                title = titleRes?.let { getString(it) },
                message = messageRes?.let { getString(it) },
                positiveText = positiveTextRes?.let { getString(it) },
                positiveButtonCallback = positiveButtonCallback,
                negativeText = negativeTextRes?.let { getString(it) },
                negativeButtonCallback = negativeButtonCallback,
                cancelable = cancelable)

/**
 * Message with OK and Cancel buttons, each running its own callback.
 */
fun FragmentActivity.showOkWithCancelDialog(
        @StringRes messageRes: Int,
        positiveButtonCallback: () -> Unit = {},
        negativeButtonCallback: () -> Unit = {},
        cancelable: Boolean = true): MaterialDialog =
        showMaterialDialog(
                messageRes = messageRes,
                positiveTextRes = R.string.ok,
                positiveButtonCallback = positiveButtonCallback,
                negativeTextRes = R.string.cancel,
                negativeButtonCallback = negativeButtonCallback,
                cancelable = cancelable
        )

/**
 * Single try-again button; the user can also cancel by tapping outside or pressing back.
 */
fun FragmentActivity.showTryAgainDialog(
        @StringRes messageRes: Int,
        positiveButtonCallback: () -> Unit = {}): MaterialDialog =
        showMaterialDialog(
                messageRes = messageRes,
                positiveTextRes = R.string.try_again,
                positiveButtonCallback = positiveButtonCallback,
                cancelable = true)

/**
 * Overload for a ready-made message string. It returns nothing and keeps the default cancelable
 * setting.
 */
fun FragmentActivity.showTryAgainDialog(
        errorMessage: String,
        positiveButtonCallback: () -> Unit = {}) {
        showMaterialDialog(
                message = errorMessage,
                positiveText = getString(R.string.try_again),
                positiveButtonCallback = positiveButtonCallback)
}

/**
 * Try-again and Cancel buttons; the cancelable flag is forwarded unchanged.
 */
fun FragmentActivity.showTryAgainWithCancelDialog(
        @StringRes messageRes: Int,
        positiveButtonCallback: () -> Unit = {},
        negativeButtonCallback: () -> Unit = {},
        cancelable: Boolean = true): MaterialDialog =
        showMaterialDialog(
                messageRes = messageRes,
                positiveTextRes = R.string.try_again,
                positiveButtonCallback = positiveButtonCallback,
                negativeTextRes = R.string.cancel,
                negativeButtonCallback = negativeButtonCallback,
                cancelable = cancelable
        )
