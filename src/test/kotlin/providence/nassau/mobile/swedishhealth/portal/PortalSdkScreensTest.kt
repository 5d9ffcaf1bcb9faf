package providence.nassau.mobile.swedishhealth.portal

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brivitra.patientengagement.authentication.login.activities.NotificationPermissionActivity
import epic.mychart.android.library.api.classes.WPAPIActivity
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier
import epic.mychart.android.library.customactivities.MyChartActivity
import epic.mychart.android.library.springboard.ExternalJumpPromptActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J21: the portal SDK's carried-in screens where the app's portal calls lead: after a portal login, with the portal's
 * push notifications on and not yet allowed, the notification-permission step; a link out of a portal page, the
 * leave-the-app prompt.
 */
@RunWith(RobolectricTestRunner::class)
class PortalSdkScreensTest : PortalFlow() {
    @Test
    fun portalLoginAsksForNotificationsAndALinkOutAsksBeforeLeaving() {
        val main = signIn("me@example.org")
        val (landing, login) = activateFromPortalTab(main, "me@example.org", "MC7-4821")
        val portal = Robolectric.buildActivity(MyChartActivity::class.java, login.intent).setup().get()
        tap(waitFor { find(portal, "Accept") })
        returnResult(portal, landing, login)

        // The notification permission, asked for by the SDK's own screen, which reports when the user has answered.
        val ask = shadowOf(portal).nextStartedActivity
        assertEquals(NotificationPermissionActivity::class.java.name, ask.component?.className)
        var answered = false
        LocalBroadcastManager.getInstance(main).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                answered = true
            }
        }, IntentFilter(NotificationPermissionActivity.ACTION_NOTIFICATION_PERMISSION))
        val permission = Robolectric.buildActivity(NotificationPermissionActivity::class.java, ask).setup().get()
        val request = shadowOf(permission).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(main.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        assertTrue(answered)
        assertTrue(permission.isFinishing)

        // A portal page's link to another web site opens the leave-the-app prompt instead of the page.
        val messages = Robolectric.buildActivity(MyChartActivity::class.java,
            WPAPIActivity.makeIntentForActivity(WPAPIActivityIdentifier.Messages().deepLinkUrl(), main)).setup().get()
        settle()
        val web = webViewOf(messages)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, linkTap("https://www.example.org/visitor-policy")))
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, linkTap(shadowOf(web).lastLoadedUrl + "&page=2")))
        val jump = shadowOf(messages).nextStartedActivity
        assertEquals(ExternalJumpPromptActivity::class.java.name, jump.component?.className)
        val prompt = Robolectric.buildActivity(ExternalJumpPromptActivity::class.java, jump).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(find(dialog.window!!.decorView, "Leave the app?") != null)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val browser = shadowOf(prompt).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.example.org/visitor-policy", browser.dataString)
        assertTrue(prompt.isFinishing)
    }

    /** The user's tap on a link of the page. */
    private fun linkTap(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
