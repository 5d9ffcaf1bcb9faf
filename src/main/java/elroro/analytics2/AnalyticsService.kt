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
import elroro.t9.a
import elroro.t9.o
import elroro.t9.u
import org.json.JSONObject
import org.koin.core.component.get

internal class AnalyticsService : BaseAnalytics() {
    val tealiumClient = TealiumClient()

    init {
        val context = get<Context>()
        val apiKey = context.getString(R.string.amplitude_api_key)
        // A blank key makes construction throw, so no instance exists without a key.
        if (apiKey.isBlank()) {
            throw Throwable("Missing amplitude_api_key")
        }
        a.a()
            .F(context, apiKey)
            .t(get<Application>())
            .n0(createConfig())
    }

    override fun getDeviceID(): String {
        // A null ID becomes an empty string, so callers never receive null.
        return a.a().v() ?: ""
    }

    override fun getUserID(): String {
        return a.a().A() ?: ""
    }

    override fun getSessionID(): String {
        return a.a().z().toString()
    }

    /**
     * Returns the same value as getSessionID().
     */
    override fun getAnalyticSessionId(): String {
        return a.a().z().toString()
    }

    override fun enableTealiumLogging() {
        tealiumClient.enableTealiumLogging()
    }

    override fun getSSOCDPParam(): SSOParam {
        return tealiumClient.getSSOCDPParam()
    }

    fun createConfig(): u {
        return u().apply {
            b()
            c()
            d()
        }
    }

    fun syncProfile() {
        // Each profile pair is folded into a fresh builder, and the user ID is set before the
        // builder is passed on.
        val builder = profile.values.fold(o()) { build, p -> build.b(p.first, p.second) }.also { a.a().o0(profile.userId) }
        a.a().B(builder)
    }

    override fun updateProfile(update: AnalyticProfile.() -> Unit) {
        // The parent applies the update first; the whole profile is then resent, not only the
        // changed fields.
        super.updateProfile(update)
        syncProfile()
    }

    override fun onLogAmplitude(data: AnalyticData) {
        a.a().R(data.key, JSONObject(data.dataMap))
    }

    override fun onLogTealium(data: AnalyticData) {
        tealiumClient.log(data, AnalyticDestination.MARKETING_ANALYTICS)
    }
}
