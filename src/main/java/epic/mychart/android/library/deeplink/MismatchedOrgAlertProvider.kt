/*
 * Shows the alert used when a deep link belongs to a different organization than the current
 * session. With a non-empty orgId the user is asked to confirm. Confirming caches that org ID for
 * before login, saves the link as pending without its alert provider, and logs out. Without an
 * orgId only an informational message is shown. When either dialog is dismissed, the context is
 * told, provided it implements DialogHostFragment.DismissListener. The class is Serializable, so
 * it can be stored in a deep link's params map.
 */
package epic.mychart.android.library.deeplink

import android.content.Context
import android.content.DialogInterface
import com.brivitra.patientengagement.core.deeplink.DeepLinkParam
import com.brivitra.patientengagement.core.deeplink.IDeepLink
import com.brivitra.patientengagement.core.deeplink.IDeepLinkAlertProvider
import epic.mychart.android.library.R
import epic.mychart.android.library.dialogs.AlertDialogs
import epic.mychart.android.library.fragments.DialogHostFragment
import epic.mychart.android.library.general.DeepLink
import epic.mychart.android.library.general.DeepLinkManager
import epic.mychart.android.library.pushnotifications.PushNotificationManager2
import epic.mychart.android.library.utilities.ActivityLaunchUtils
import epic.mychart.android.library.utilities.StringUtil
import java.io.Serializable

class MismatchedOrgAlertProvider(val orgId: String?) : IDeepLinkAlertProvider, Serializable {

    override fun showMismatchedOrgAlertDialog(context: Context, deepLink: IDeepLink) {
        if (!StringUtil.isNullOrEmpty(orgId)) {
            AlertDialogs.showConfirmDialog(context, 0, R.string.wp_pn_wrong_org_logout_android, 0, 0, false, object : AlertDialogs.AlertDialogListener {
                override fun onConfirm(dialog: DialogInterface, which: Int) {
                    PushNotificationManager2.getInstance().setOrgIdCachePreLogin(orgId)

                    // Keep the deep link pending so it runs after logging in to the right organization
                    deepLink.params.remove(DeepLinkParam.AlertProvider)
                    DeepLinkManager.pendingDeepLink = DeepLink.fromDeepLink(deepLink)

                    // Logout runs only after both the org ID and the pending link have been
                    // stored.
                    ActivityLaunchUtils.logout(context, false, false)
                }
                override fun onCancel(dialog: DialogInterface, which: Int) {}
                override fun onDismiss(dialog: DialogInterface) {
                    handleDismiss(dialog, context)
                }
            })
        } else {
            AlertDialogs.showMessageDialog(context, 0, R.string.wp_pn_wrong_org_android, 0, object : AlertDialogs.AlertDismissListener {
                override fun onConfirm(dialog: DialogInterface, which: Int) {}
                override fun onDismiss(dialog: DialogInterface) {
                    handleDismiss(dialog, context)
                }
            })
        }
    }

    /**
     * Does nothing for any context that does not implement DismissListener.
     */
    private fun handleDismiss(di: DialogInterface?, context: Context?) {
        if (context is DialogHostFragment.DismissListener) {
            context.onDismiss(di)
        }
    }
}
