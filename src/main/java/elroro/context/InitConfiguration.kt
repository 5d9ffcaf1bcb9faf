/*
 * Groups the Android Context, storage directory, environment and service names, and tracking
 * consent; as a plain class it compares by reference.
 */
package elroro.context

import android.content.Context
import com.datadog.android.privacy.TrackingConsent
import java.io.File

class InitConfiguration(
    val context: Context,
    val storageDir: File,
    val envName: String,
    val serviceName: String,
    val trackingConsent: TrackingConsent
)
