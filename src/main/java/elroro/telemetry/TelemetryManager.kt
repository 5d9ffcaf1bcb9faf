/*
 * Sets up telemetry in two stages. The constructor reads the client token and RUM id from a
 * Context resolved through getKoin(), builds the credentials and configuration, and passes them to
 * elroro.ob.b.d with consent granted. initialize(correlationId) then creates the logger and fills
 * the attributes map with device and build details. Every log method goes through the nullable
 * logger, so construct first, call initialize, and only then log or set the user id.
 */
package elroro.telemetry

import android.content.Context
import android.os.Build
import android.util.Log
import com.datadog.android.privacy.TrackingConsent
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bradavel.logging.R
import java.net.URL
import java.util.UUID

class TelemetryManager(
    private val production: Boolean,
    val buildType: String,
    val flavor: String,
    val verName: String,
    mychartHostList: Array<String>,
    tracking: elroro.gd.i
): elroro.o00.a{
    /**
     * Stays null until initialize() runs, and each log method uses a safe call, so messages sent
     * before then are dropped without error.
     */
    private var logger: elroro.lc.a? = null
    /**
     * Written only by initialize() and setUserId(). getAttributes() hands out this same instance,
     * so any change a caller makes to it shows up here too.
     */
    private val attributes: MutableMap<String, Any> = mutableMapOf()

    init {

        val clientToken = getKoin().i().l().j<Context>(Context::class, null, null).getString(R.string.DATADOG_CLIENT_TOKEN)
        // A production value of true selects "production"; false selects "uat".
        val environment = if (production) "production" else "uat"
        val rumApplicationId = getKoin().i().l().j<Context>(Context::class, null, null).getString(R.string.RUM_APP_ID)
        val serviceName = "healthconnect-Android"
        val datadogCredentials = elroro.pb.b(
            clientToken, environment, flavor, rumApplicationId, serviceName
        )

        val mychartHostsWithoutHttps = mychartHostList.map { URL(it).host }.toMutableList()
        mychartHostsWithoutHttps.add("api.uat.sample.example")
        mychartHostsWithoutHttps.add("api.sample.example")
        val datadogConfig = elroro.pb.a.a_2(
            true,
            true,
            true,
            true
        )
            .L(tracking)
            .G()
            .E(mychartHostsWithoutHttps)
            .m()

        elroro.ob.b.d(
            getKoin().i().l().j<Context>(Context::class, null, null),
            datadogCredentials,
            datadogConfig,
            TrackingConsent.GRANTED
        )

        elroro.ob.b.h(Log.VERBOSE)

        elroro.tc.b.i(
            elroro.tc.e.a()
                .a()
        )

        elroro.rr.a.f(elroro.ld.a.b()
            .a())
    }

    /**
     * Before initialize() the value reaches only elroro.tc.b. It is never added to the attributes
     * map.
     */
    fun setAttribute(key: String, value: String ){
        logger?.f(key, value)
        elroro.tc.b.b(key, value)
    }

    fun logDebug(message: String, throwable: Throwable? = null, attributes: Map<String, Any?>) {
        logger?.m(message, throwable, attributes)
    }

    fun logInfo(message: String, throwable: Throwable? = null, attributes: Map<String, Any?>) {
        logger?.n(message, throwable, attributes)
    }

    fun getAttributes() : MutableMap<String, Any>{
        return attributes
    }

    fun logWarning(message: String, throwable: Throwable? = null, attributes: Map<String, Any?>) {
        logger?.o(message, throwable, attributes)
    }

    fun initialize(correlationId: UUID) {
        // Built again on every call, so calling initialize a second time replaces the logger.
        // Attributes set through the previous logger are not carried over to the new one.
        logger = elroro.lc.a.a_2()
            .h(getKoin().i().l().j<Context>(Context::class, null, null).packageName)
            .j("healthconnect-Android")
            .g(true)
            .i(true)
            .f(true)
            .e(true)
            .d(true)
            .a()

        // Reads the token and RUM id from resources again rather than keeping the constructor's
        // values, since those were local to init.
        attributes["client_token"] = getKoin().i().l().j<Context>(Context::class, null, null).getString(R.string.DATADOG_CLIENT_TOKEN)
        attributes["rum_application_id"] = getKoin().i().l().j<Context>(Context::class, null, null).getString(R.string.RUM_APP_ID)
        attributes["service_name"] = "healthconnect-Android"
        attributes["correlation_id"] = correlationId.toString()

        val deviceDetails            = JsonObject()
        val supportedAttributes = JsonArray()

        val api = Build.VERSION.SDK_INT
        deviceDetails.addProperty("api", api)
        // Each device value goes both into the JSON object and, as its raw value, into attributes.
        // The JSON object itself is stored later only as its string form.
        attributes["api"] = api
        val brand = Build.BRAND
        deviceDetails.addProperty("brand", brand)
        attributes["brand"] = brand
        val manufacturer = Build.MANUFACTURER
        deviceDetails.addProperty("manufacturer",manufacturer)
        attributes["manufacturer"] = manufacturer
        val model = Build.MODEL
        deviceDetails.addProperty("model", model)
        attributes["model"] = model

        // Copies the ABIs in the order Build.SUPPORTED_ABIS lists them.
        for (abi in Build.SUPPORTED_ABIS) {
            supportedAttributes.add(abi)
        }
        logger?.e("device", deviceDetails)
        attributes["device"] = deviceDetails.toString()
        logger?.d("supported_attributes", supportedAttributes)
        attributes["supported_attributes"] = supportedAttributes.toString()
        logger?.f("correlation_id", correlationId.toString())
        attributes["correlation_id"] = correlationId.toString()
        logger?.k("flavor", flavor)
        attributes["flavor"] = flavor
        logger?.k("build_type", buildType)
        attributes["build_type"] = buildType
        logger?.k("app_version", verName)
        attributes["app_version"] = verName
    }

    fun getProduction() : Boolean{
        return production
    }

    fun setUserId(uid: String){
        logger?.f("user_id", uid)
        // Written to attributes even if initialize() has not run, so the map can hold a user id
        // that the null logger never received.
        attributes["user_id"] = uid
    }

    fun logRumError(message: String, throwable: Throwable? = null, attributes: Map<String, Any?>) {
        logger?.A(message, throwable, attributes)
    }

    fun logRumInfo(message: String, throwable: Throwable? = null, attributes: Map<String, Any?>) {
        logger?.B(message, throwable, attributes)
    }
}
