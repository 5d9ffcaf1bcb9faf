package providence.nassau.mobile.swedishhealth

import com.bradavel.praia_sdk_android.PraiaSdk
import localserver.PushRoutes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import providence.nassau.mobile.providencehealth.R

/** A new FCM token reaches the messaging service of a signed-in user; it is stored and the device is registered with the person store. */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest : SignInFlow() {
    @Test
    fun newTokenIsStoredAndRegisteredWithThePersonStore() {
        val host = startMainActivity()
        returnToApp(host, openSignInPage(host, "me@example.org"))
        assertEquals(R.id.dashboardFragment, host.navController.currentDestination?.id)

        messagingService().onNewToken("fcm-token-2")
        settle()

        assertEquals("fcm-token-2", PraiaSdk.instance.getPushNotificationService().getStoredToken())
        val device = PushRoutes.devicesOf("person-1").single()
        assertEquals("fcm-token-2", device.pushToken)
        assertEquals("fcm", device.platform)
        assertEquals("health", device.brand)
    }
}
