package elroro.auth3

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bradavel.analytics.AnalyticClient
import com.bradavel.featureflag.FeatureFlagService
import elroro.telemetry.TelemetryManager
import java.security.MessageDigest
import kotlin.LazyThreadSafetyMode

class UserIdentityManager : elroro.o00.a {
    var userId: String = ""
        private set

    private val analyticClient: AnalyticClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j(AnalyticClient::class, null, null)
    }

    private val featureFlagService: FeatureFlagService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j(FeatureFlagService::class, null, null)
    }

    private val coreService: TelemetryManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j(TelemetryManager::class, null, null)
    }

    /**
     * Stores the SHA-512 digest as lowercase hex. The 64 bytes give 128 characters, because each
     * byte is formatted to exactly two digits.
     */
    fun hashUserId(uniqueUserIdentifier: String) {
        val digest: MessageDigest = MessageDigest.getInstance("SHA-512")
        val hash : ByteArray = digest.digest(uniqueUserIdentifier.toByteArray(elroro.du.c.b))
        var hexString = ""

        for (i in hash.indices) {
            val hex : String = String.format("%02x", hash[i])
            hexString += hex
        }

        userId = hexString
    }

    /**
     * Hashing must come first so analytics, telemetry and Crashlytics all receive the same hash
     * rather than the raw identifier.
     */
    fun identifyUser(uniqueUserIdentifier: String) {
        hashUserId(uniqueUserIdentifier)

        analyticClient.updateProfile {
            setUserId(userId)
        }

        coreService.setUserId(userId)
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }
}
