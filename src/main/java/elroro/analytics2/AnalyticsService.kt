/*
 * Sends analytics to two destinations: events and the user profile go to the Amplitude singleton,
 * and marketing events go through a TealiumClient. Construction configures that singleton, and
 * every getter and logger here reads it. The profile kept by BaseAnalytics is pushed to Amplitude
 * after each updateProfile call.
 */
package elroro.analytics2

import android.app.Application
import android.content.Context
import com.bradavel.analytics.AnalyticData
import com.bradavel.analytics.R
import com.bradavel.analytics.tealium.SSOParam
import com.bradavel.analytics.tealium.TealiumClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.analytics.types.AnalyticProfile
import elroro.analytics.BaseAnalytics
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.amplitude.api.TrackingOptions
import org.json.JSONObject
import org.koin.core.component.get

internal class AnalyticsService(isRelease: Boolean = true) : BaseAnalytics() {
    val tealiumClient = TealiumClient()

    init {
        val context = get<Context>()
        val apiKey = context.getString(R.string.amplitude_api_key)
        // Construction fails when the key resource is empty or whitespace, before Amplitude is
        // configured.
        if (apiKey.isBlank()) {
            throw Throwable("Missing amplitude_api_key")
        }
        // Uploads go to the server URL from the app's resources, not to a host named in code.
        Amplitude.getInstance()
            .setServerUrl(context.getString(R.string.amplitude_server_url))
            .initialize(context, apiKey)
            .enableForegroundTracking(get<Application>())
            .setTrackingOptions(createConfig())
            .enableLogging(!isRelease)
    }

    override fun getDeviceID(): String {
        // Returns an empty string instead of null when Amplitude has no device id.
        return Amplitude.getInstance().deviceId ?: ""
    }

    override fun getUserID(): String {
        return Amplitude.getInstance().userId ?: ""
    }

    /**
     * This method and getAnalyticSessionId return the same session number as text.
     */
    override fun getSessionID(): String {
        return Amplitude.getInstance().sessionId.toString()
    }

    override fun getAnalyticSessionId(): String {
        return Amplitude.getInstance().sessionId.toString()
    }

    override fun enableTealiumLogging() {
        tealiumClient.enableTealiumLogging()
    }

    override fun getSSOCDPParam(): SSOParam {
        return tealiumClient.getSSOCDPParam()
    }

    fun createConfig(): TrackingOptions {
        return TrackingOptions().apply {
            disableCarrier()
            disableCity()
            disableCountry()
        }
    }

    fun syncProfile() {
        // Each profile pair becomes one Identify property, e.g. pairs (plan, pro) and (age, 30)
        // give set(plan, pro).set(age, 30); the user id is set before identify is sent.
        val builder = profile.values.fold(Identify()) { build, p -> build.set(p.first, p.second) }.also { Amplitude.getInstance().setUserId(profile.userId) }
        Amplitude.getInstance().identify(builder)
    }

    override fun updateProfile(update: AnalyticProfile.() -> Unit) {
        // The base class applies the change first, so syncProfile sends the updated values.
        super.updateProfile(update)
        syncProfile()
    }

    override fun onLogAmplitude(data: AnalyticData) {
        Amplitude.getInstance().logEvent(data.key, JSONObject(data.dataMap))
    }

    override fun onLogTealium(data: AnalyticData) {
        tealiumClient.log(data, AnalyticDestination.MARKETING_ANALYTICS)
    }
}
