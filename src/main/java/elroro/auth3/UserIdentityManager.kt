/*
 * Turns a raw user identifier into a SHA-512 hex digest. It registers that digest, not the raw
 * value, as the user ID with the analytics client, the monitoring service and Crashlytics. Koin
 * looks up each dependency lazily on first use, with synchronized initialization. userId stays
 * empty until hashUserId or identifyUser runs.
 */
package elroro.auth3

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bradavel.analytics.AnalyticClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.prilenex.datadog.DatadogMonitor
import org.prilenex.featureflag.FeatureFlagService
import java.security.MessageDigest
import kotlin.LazyThreadSafetyMode

class UserIdentityManager : KoinComponent {
    var userId: String = ""
        private set

    private val analyticClient: AnalyticClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<AnalyticClient>()
    }

    private val featureFlagService: FeatureFlagService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<FeatureFlagService>()
    }

    private val coreService: DatadogMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<DatadogMonitor>()
    }

    fun hashUserId(uniqueUserIdentifier: String) {
        val digest: MessageDigest = MessageDigest.getInstance("SHA-512")
        val hash : ByteArray = digest.digest(uniqueUserIdentifier.toByteArray(Charsets.UTF_8))
        var hexString = ""

        // Each byte formats to two lowercase hex digits, with negative bytes shown as their
        // unsigned value. The 64-byte hash therefore gives 128 characters.
        for (i in hash.indices) {
            val hex : String = String.format("%02x", hash[i])
            hexString += hex
        }

        userId = hexString
    }

    fun identifyUser(uniqueUserIdentifier: String) {
        // Hashing must run first because the three calls below read userId.
        hashUserId(uniqueUserIdentifier)

        analyticClient.updateProfile {
            userId = this@UserIdentityManager.userId
        }

        coreService.setUserId(userId)
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }
}
