package com.brivitra.patientengagement.core.deeplink

import android.content.Context
import java.io.Serializable

/**
 * Implementing an IDeepLinkAlertProvider allows for customized deep link alerts.
 */
interface IDeepLinkAlertProvider : Serializable {
    /**
     * Shows the mismatched-org alert for deepLink, using the given Context to build the dialog.
     */
    fun showMismatchedOrgAlertDialog(context: Context, deepLink: IDeepLink)
}
