package providence.nassau.mobile.swedishhealth.portal

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brivitra.patientengagement.authentication.login.activities.LoginActivity
import com.brivitra.patientengagement.authentication.login.activities.NotificationPermissionActivity
import epic.mychart.android.library.api.classes.WPAPIActivity
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier
import epic.mychart.android.library.customactivities.MyChartActivity
import epic.mychart.android.library.prelogin.SplashActivity
import epic.mychart.android.library.springboard.ExternalJumpPromptActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity
import java.time.Duration

/**
 * The portal SDK's carried-in screens where the app's portal calls lead: after a portal login, with the portal's
 * push notifications on and not yet allowed, the notification-permission step; a link out of a portal page, the
 * leave-the-app prompt. The SDK's splash, which nothing in the app starts, opens by intent, as the manifest declares it.
 */
@RunWith(RobolectricTestRunner::class)
class PortalSdkScreensTest : PortalFlow() {
    @Test
    fun portalLoginAsksForNotificationsAndALinkOutAsksBeforeLeaving() {
        // Before sign-in the SDK's splash goes through the SDK's login to the app's start, the welcome screen; the system
        // opens each of these screens only as the manifest declares it.
        val app = RuntimeEnvironment.getApplication()
        val declared = { intent: Intent -> intent.also { assertNotNull(app.packageManager.resolveActivity(it, 0)) } }
        val splash = Robolectric.buildActivity(SplashActivity::class.java, declared(Intent(app, SplashActivity::class.java))).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val sdkLogin = Robolectric.buildActivity(LoginActivity::class.java, declared(shadowOf(splash).nextStartedActivity)).setup().get()
        assertEquals(MainActivity::class.java.name, declared(shadowOf(sdkLogin).nextStartedActivity).component?.className)

        val main = signIn("me@example.org")
        val (landing, login) = activateFromPortalTab(main, "me@example.org", "MC7-4821")
        val portal = Robolectric.buildActivity(MyChartActivity::class.java, login.intent).setup().get()
        tap(waitFor { find(portal, "Accept") })
        returnResult(portal, landing, login)

        // The SDK's notification-permission screen, which the login step starts: it asks the platform for the permission
        // and reports when the user has answered.
        val ask = shadowOf(portal).nextStartedActivity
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

        // A tap on a portal page's link to another web site starts the SDK's leave-the-app prompt; leaving opens the link
        // in the browser, in a task of its own, and closes the prompt.
        val messages = Robolectric.buildActivity(MyChartActivity::class.java,
            WPAPIActivity.makeIntentForActivity(WPAPIActivityIdentifier.Messages().deepLinkUrl(), main)).setup().get()
        settle()
        val web = webViewOf(messages)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, linkTap("https://www.example.org/visitor-policy"))
        val prompt = Robolectric.buildActivity(ExternalJumpPromptActivity::class.java, shadowOf(messages).nextStartedActivity).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val browser = shadowOf(prompt).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.example.org/visitor-policy", browser.dataString)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, browser.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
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

/** Before sign-in, a link that the SDK's splash takes opens its target, and when the splash's delay has passed no login opens over it. */
@RunWith(RobolectricTestRunner::class)
class PortalSdkSplashLinkTest : PortalFlow() {
    @Test
    fun aTokenLoginLinkOpensTheAppAndNoLogin() {
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("epicmychart://tokenlogin")).setClass(app, SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
