/*
 * Builds and shows MaterialDialog popups from Activities and Fragment hosts, and opens the system
 * calendar editor for an event. Most preset helpers turn resource ids into strings through
 * showAlertDialogRes, which hands them to showAlertDialog. That function applies a shared corner
 * radius and attempts to recolor the positive button from the application's color set. Each button
 * click closes the dialog first and then runs the caller's callback. Parts left null are simply
 * not added, so a dialog can lack a title, message or button. showSingleChoiceDialog and
 * showDialogWithResIds build their dialogs directly and do not use the application colors.
 */
package elroro.dialogs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.CalendarContract
import android.util.DisplayMetrics
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.listItems
import com.bradavel.praia_sdk_android.KoinManager
import providence.nassau.mobile.swedishhealth.SwedishHealthApplication
import providence.nassau.mobile.providencehealth.R
import java.util.Date

/**
 * Shows a non-cancelable dialog whose only text is the generic unexpected-error title, with no
 * message body. Back and outside taps cannot close it, so it stays until the positive button is
 * pressed.
 */
fun FragmentActivity.showErrorDialog(
    positiveTextRes: Int? = org.elroro.featureflag.R.string.ok,
    positiveButtonCallback: () -> Unit = {}
) {
    showAlertDialogRes(
        titleRes = R.string.error_unexpected_message,
        positiveTextRes = positiveTextRes,
        positiveButtonCallback = positiveButtonCallback,
        cancelable = false

    )
}

/**
 * The caller's message is the body and "try again" is the only button. The dialog stays
 * cancelable, so the back key can close it without running the callback.
 */
fun FragmentActivity.showRetryErrorDialog(
    errorMessage: String,
    positiveButtonCallback: () -> Unit = {}
) {
    showAlertDialog(
        title = null,
        message = errorMessage,
        positiveText = getString(R.string.try_again),
        positiveButtonCallback = positiveButtonCallback,
        negativeText = null
    )
}

/**
 * Message-only dialog with a single OK button. It is not cancelable unless the caller asks, so by
 * default OK is the only way to close it.
 */
fun FragmentActivity.showOkDialog(
    messageRes: Int,
    cancelable: Boolean = false,
    positiveButtonCallback: () -> Unit = {}
) {
    showAlertDialogRes(
        titleRes = null,
        messageRes = messageRes,
        positiveTextRes = org.elroro.featureflag.R.string.ok,
        negativeTextRes = null,
        positiveButtonCallback = positiveButtonCallback,
        cancelable = cancelable
    )
}

/**
 * Returns the dialog so the caller can keep a handle to it. It is not cancelable, so the sign-in
 * button is the only way out.
 */
fun FragmentActivity.showCredentialsExpiredDialog(
    positiveButtonCallback: () -> Unit
): MaterialDialog {
    return showAlertDialogRes(
        titleRes = null,
        messageRes = R.string.credentials_no_longer_valid,
        positiveTextRes = R.string.sign_in,
        negativeTextRes = null,
        positiveButtonCallback = positiveButtonCallback,
        cancelable = false
    )
}

/**
 * Cancel closes the dialog and runs negativeButtonCallback. Dismissing by back or an outside tap
 * runs neither callback.
 */
fun FragmentActivity.showOkCancelDialog(
    messageRes: Int,
    positiveButtonCallback: () -> Unit = {},
    negativeButtonCallback: () -> Unit = {},
    cancelable: Boolean = true
): MaterialDialog {
    return showAlertDialogRes(
        titleRes = null,
        messageRes = messageRes,
        positiveTextRes = org.elroro.featureflag.R.string.ok,
        negativeTextRes = org.elroro.featureflag.R.string.cancel,
        positiveButtonCallback = positiveButtonCallback,
        negativeButtonCallback = negativeButtonCallback,
        cancelable = cancelable
    )
}

/**
 * Same layout as the OK/Cancel dialog, but the positive label reads "try again".
 */
fun FragmentActivity.showTryAgainDialog(
    messageRes: Int,
    positiveButtonCallback: () -> Unit = {},
    negativeButtonCallback: () -> Unit = {},
    cancelable: Boolean = true
): MaterialDialog {
    return showAlertDialogRes(
        titleRes = null,
        messageRes = messageRes,
        positiveTextRes = R.string.try_again,
        negativeTextRes = org.elroro.featureflag.R.string.cancel,
        positiveButtonCallback = positiveButtonCallback,
        negativeButtonCallback = negativeButtonCallback,
        cancelable = cancelable
    )
}

/**
 * The positive label is the call text, a colon and the support phone number, for example "Call:
 * 555-0100". Placing the call is left to positiveButtonCallback.
 */
fun FragmentActivity.showCallDialog(
    messageRes: Int,
    positiveButtonCallback: () -> Unit = {},
    negativeButtonCallback: () -> Unit = {},
    cancelable: Boolean = true
): MaterialDialog {
    return showAlertDialog(
        title = null,
        message = getString(messageRes),
        positiveText = getString(R.string.call) + ": " + KoinManager.getPhoneNumberMyChartSupport(),
        positiveButtonCallback = positiveButtonCallback,
        negativeText = getString(org.elroro.featureflag.R.string.cancel),
        negativeButtonCallback = negativeButtonCallback,
        cancelable = cancelable
    )
}

/**
 * Null dates give null millisecond values. Description and location extras are added only when
 * they are non-null.
 */
fun FragmentActivity.addCalendarEvent(
    startDate: Date?,
    endDate: Date?,
    title: String,
    locationDescription: String?,
    description: String?
) {
    val startDateMillis = startDate?.time
    val endDateMillis = endDate?.time
    val calEvent = Intent(Intent.ACTION_EDIT).apply {
        // With ACTION_EDIT, this MIME type asks for an activity that edits a single calendar
        // event.
        type = "vnd.android.cursor.item/event"
        putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDateMillis)
        putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDateMillis)
        putExtra(CalendarContract.Events.ALL_DAY, false)
        putExtra(CalendarContract.Events.TITLE, title)
        if (description != null) {
            putExtra(CalendarContract.Events.DESCRIPTION, description)
        }
        if (locationDescription != null) {
            putExtra(CalendarContract.Events.EVENT_LOCATION, locationDescription)
        }

        //flags
        addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        )
    }
    // resolveActivity returns null when no installed app handles the intent, so the user gets an
    // error dialog instead of the start.
    if (calEvent.resolveActivity(packageManager) != null) {
        startActivity(calEvent)
    } else {
        showAlertDialogRes(messageRes = R.string.no_calendar_app_error_message)
    }
}

/**
 * Each non-null resource id is resolved with getString. A null id stays null and leaves out that
 * part of the dialog.
 */
fun FragmentActivity.showAlertDialogRes(
    titleRes: Int? = null,
    messageRes: Int? = null,
    positiveTextRes: Int? = org.elroro.featureflag.R.string.ok,
    positiveButtonCallback: () -> Unit = {},
    negativeTextRes: Int? = null,
    negativeButtonCallback: () -> Unit = {},
    cancelable: Boolean = true
): MaterialDialog {
    return showAlertDialog(
        title = titleRes?.let { getString(it) },
        message = messageRes?.let { getString(it) },
        positiveText = positiveTextRes?.let { getString(it) },
        positiveButtonCallback = positiveButtonCallback,
        negativeText = negativeTextRes?.let { getString(it) },
        negativeButtonCallback = negativeButtonCallback,
        cancelable = cancelable
    )
}

/**
 * Needs only a Context, so it also works outside a FragmentActivity. The dialog is shown before it
 * is returned.
 */
fun Context.showAlertDialog(
    title: String? = null,
    message: String? = null,
    positiveText: String? = null,
    positiveButtonCallback: () -> Unit = {},
    negativeText: String? = null,
    negativeButtonCallback: () -> Unit = {},
    cancelable: Boolean = true
): MaterialDialog {
    return MaterialDialog(this).apply {
        cornerRadius(res = org.elroro.featureflag.R.dimen.material_dialog_corner_radius)
        cancelable(cancelable)
        title?.let { title(text = it) }
        message?.let { message(text = it) }
        // The button closes the dialog before running the callback, so the callback can open
        // another dialog without stacking them.
        positiveText?.let {
            positiveButton(text = it) {
                it.dismiss()
                positiveButtonCallback()
            }
        }
        negativeText?.let {
            negativeButton(text = it) {
                it.dismiss()
                negativeButtonCallback()

                // This recolor runs inside the click handler, after dismiss. A failure while
                // looking up or parsing the color is caught and ignored.
                try {
                    getActionButton(WhichButton.NEGATIVE)
                        .setTextColor(
                            Color.parseColor(
                                SwedishHealthApplication.getInstance().getColors()?.titleBarColor
                            )
                        )
                } catch (e: Exception) {

                }

            }
        }
        // Recolors the positive button with the application's title bar color. If getting or
        // parsing that color throws, the button keeps its default color.
        try {
            getActionButton(WhichButton.POSITIVE)
                .setTextColor(
                    Color.parseColor(
                        SwedishHealthApplication.getInstance().getColors()?.titleBarColor
                    )
                )
        } catch (e: Exception) {

        }


        show()
    }
}

fun FragmentActivity.showSingleChoiceDialog(
    items: List<String>,
    title: String,
    onItemSelected: (Int) -> Unit
) {

    MaterialDialog(this).apply {
        cornerRadius(res = org.elroro.featureflag.R.dimen.material_dialog_corner_radius)
        title(text = title)
        // With waitForPositiveButton set to false, a tap reports the item's index at once. The
        // dialog then closes itself.
        listItems(
            items = items,
            waitForPositiveButton = false
        ) { _, index, _ ->
            onItemSelected(index)
            dismiss()
        }
        // The Cancel button has no callback, so cancelling reports no selection.
        negativeButton(res = org.elroro.featureflag.R.string.cancel)
        // Colors all three action buttons red. Any exception from this is ignored.
        try {
            getActionButton(WhichButton.NEGATIVE).setTextColor(Color.RED)
            getActionButton(WhichButton.POSITIVE).setTextColor(Color.RED)
            getActionButton(WhichButton.NEUTRAL).setTextColor(Color.RED)
        } catch (e: Exception) {

        }
        show()
    }
}

/**
 * Fills a new DisplayMetrics from the window's default display.
 */
fun Activity.getDisplayMetrics(): DisplayMetrics {
    return DisplayMetrics().also {
        windowManager.defaultDisplay.getMetrics(it)
    }
}

/**
 * Same contract as showAlertDialogRes, but the dialog is built here directly, without the
 * application-color step.
 */
fun FragmentActivity.showDialogWithResIds(
    titleRes: Int? = null,
    messageRes: Int? = null,
    positiveTextRes: Int? = org.elroro.featureflag.R.string.ok,
    positiveButtonCallback: () -> Unit = {},
    negativeTextRes: Int? = null,
    negativeButtonCallback: () -> Unit = {},
    cancelable: Boolean = true
): MaterialDialog {
    val title = titleRes?.let { getString(it) }
    val message = messageRes?.let { getString(it) }
    val positiveText = positiveTextRes?.let { getString(it) }
    val negativeText = negativeTextRes?.let { getString(it) }

    return MaterialDialog(this).apply {
        cornerRadius(res = org.elroro.featureflag.R.dimen.material_dialog_corner_radius)
        cancelable(cancelable)
        title?.let { title(text = it) }
        message?.let { message(text = it) }
        positiveText?.let {
            positiveButton(text = it) {
                it.dismiss()
                positiveButtonCallback()
            }
        }
        negativeText?.let {
            negativeButton(text = it) {
                it.dismiss()
                negativeButtonCallback()
            }
        }
        show()
    }
}
