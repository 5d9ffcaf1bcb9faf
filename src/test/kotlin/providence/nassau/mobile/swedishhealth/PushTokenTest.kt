package providence.nassau.mobile.swedishhealth

import android.os.Looper
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.services.auth.sso.models.PersonStoreAccessToken
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoHelper
import java.time.Duration
import java.util.Base64
import localserver.LocalServer
import localserver.PushRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J13: a new FCM token reaches the messaging service; it is stored and the device is registered with the person store. */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun newTokenIsStoredAndRegisteredWithThePersonStore() {
        LocalServer.start()
        try {
            storeSignInCredentials()
            KoinManager.markAppInitialized()
            startMainActivity()
            val encode = { json: String -> Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray()) }
            val exp = System.currentTimeMillis() / 1000 + 3600
            KoinManager.koin.get<SsoHelper>().savePersonStoreAccessToken(
                PersonStoreAccessToken(encode("""{"alg":"none"}""") + "." + encode("""{"sub":"person-1","exp":$exp}""") + ".", "3600"))

            messagingService().onNewToken("fcm-token-2")

            assertEquals("fcm-token-2", PraiaSdk.instance.getPushNotificationService().getStoredToken())
            val deadline = System.currentTimeMillis() + 10_000
            while (PushRoutes.devicesOf("person-1").isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            }
            assertEquals(listOf("fcm-token-2"), PushRoutes.devicesOf("person-1").map { it.pushToken })
            assertEquals("fcm", PushRoutes.devicesOf("person-1").single().platform)
        } finally {
            LocalServer.stop()
        }
    }
}
