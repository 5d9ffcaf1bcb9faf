/*
 * Cancel action for the missing-email error dialog: it logs the choice and cancels the dialog held
 * in a shared reference.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.app.Dialog
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import kotlin.jvm.internal.Ref

internal class ErrorDialogCancelAction(private val mDialog: Ref.ObjectRef<Dialog?>) : (() -> Unit) {
    override fun invoke() {
        //Cancel dialog
        LogManager.getInstance().logInfo("RetailFragment: UserInfo email is empty and user canceled the error dialog!")
        // The dialog is read from the reference at call time. If it was never set, or set to null,
        // only the log happens.
        mDialog.element?.cancel()
    }
}
