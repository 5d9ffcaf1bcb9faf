/*
 * Starts a Flutter engine at a given Dart entrypoint and relays its method-channel calls into
 * native services. The constructor runs the engine through the application's engine group, opens
 * four channels on the engine's messenger and registers handlers on three of them, so calls are
 * handled as soon as the object exists. Analytics calls become AnalyticClient events or profile
 * updates and may be mirrored to Apptentive. Error calls carry JSON crash details that go to
 * AppLogger and Crashlytics, and logger calls go to AppLogger.
 */
package providence.nassau.mobile.swedishhealth.mvvm.flutter

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.AnalyticData
import com.bradavel.analytics.types.AnalyticDestination
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.swedishhealth.SwedishHealthApplication
import providence.nassau.mobile.swedishhealth.mvvm.util.CrashInfo
import providence.nassau.mobile.swedishhealth.mvvm.util.apptentive.ApptentiveEventFactory
import providence.nassau.mobile.swedishhealth.mvvm.util.apptentive.ApptentiveEventHandler

class FlutterBridge(
    context: Context,
    dartEntrypointFunctionName: String,
    dartEntrypointFunctionArgs: List<String>,
    methodChannelName: String,
    private val analyticClient: AnalyticClient,
    private val apptentiveService: ApptentiveEventHandler
) {
    /**
     * Channel and method names must match the ones the Dart code uses, because Flutter routes
     * channel messages by name.
     */
    private val analyticsChannelName = "analytics-asskjasdfjsadf"
    private val trackEventMethodName = "trackEvent"
    private val setUserPropertyMethodName = "setUserProperty"
    private val loggerChannelName = "loggerChannel"
    private val errorChannelName = "errorChannel"
    val flutterEngine: FlutterEngine


    private val methodChannel: MethodChannel
    private val analyticsChannel: MethodChannel
    private val loggerChannel: MethodChannel
    private val errorChannel: MethodChannel

    init {

        val dartEntrypoint: DartExecutor.DartEntrypoint = DartExecutor.DartEntrypoint(
            FlutterInjector.instance().flutterLoader().findAppBundlePath(),
            dartEntrypointFunctionName
        )
        // The context must be the SwedishHealthApplication itself; any other Context fails this
        // cast with ClassCastException before the engine starts.
        flutterEngine = (context as SwedishHealthApplication)
            .appConfiguration.createAndRunEngine(
                FlutterEngineGroup.Options(context)
                    .setDartEntrypoint(dartEntrypoint)
                    .setDartEntrypointArgs(dartEntrypointFunctionArgs)
            )

        methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, methodChannelName)
        analyticsChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, analyticsChannelName)
        loggerChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, loggerChannelName)
        errorChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, errorChannelName)

        // Handlers are set only after every channel is assigned, because the setup methods read
        // these properties.
        setupAnalyticsHandler()
        setupErrorAndLoggerHandlers()
    }

    // <editor-fold desc="Initialize Channels">

    private fun setupAnalyticsHandler() {
        analyticsChannel.setMethodCallHandler { call, result ->
            if (call.method == trackEventMethodName || call.method == setUserPropertyMethodName) {
                handleAnalyticsCall(call, result)
                result.success(null)
            } else {
                result.notImplemented()
            }
        }
    }

    private fun setupErrorAndLoggerHandlers() {
        errorChannel.setMethodCallHandler { call, result ->
            handleCrashCall(call, result)
        }
        loggerChannel.setMethodCallHandler { call, result ->
            handleLoggerCall(call, result)
        }
    }

    // </editor-fold>

    // <editor-fold desc="Analytics Core Channel">

    private fun handleAnalyticsCall(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        when {
            call.method == trackEventMethodName -> {
                // trackEvent needs a map with a String key, a map of properties and a destination
                // list. A missing or mistyped entry ends the call without logging anything.
                val arguments =
                    call.arguments as? Map<String, Any?> ?: return
                val key = arguments["key"] as? String
                val properties = arguments["properties"] as? Map<String, Any?>
                val destinations = arguments["destination"] as? List<*>

                if (key == null || properties == null || destinations == null) {
                    return
                }
                logAnalyticEvent(key, properties, destinations)
            }
            call.method == setUserPropertyMethodName -> {
                val arguments =
                    call.arguments as? Map<String, Any?> ?: return
                val name = arguments["name"]

                // Only pcp_linked is handled. Its value sets pcpLinked when it equals "true" in
                // any letter case, so "TRUE" gives true and a null or any other string gives
                // false.
                when (name) {
                    "pcp_linked" -> {
                        analyticClient.updateProfile {
                            pcpLinked = "True".equals(arguments["value"] as String?, ignoreCase = true)
                        }
                    }
                    else -> return
                }
            }
        }
    }

    // </editor-fold>

    // <editor-fold desc="Error Core Channel">

    private fun handleCrashCall(call: MethodCall, result: MethodChannel.Result) {
        // This is a substring match, so any method name containing onCrash is treated as a crash;
        // errorInfo holds the CrashInfo as JSON.
        if (call.method.contains("onCrash")) {
            val errorInfoJson = call.argument<String>("errorInfo")
            val errorInfo = Gson().fromJson(errorInfoJson, CrashInfo::class.java)
            reportCrash(errorInfo)
            result.success(null)
        } else {
            result.notImplemented()
        }
    }

    // </editor-fold>

    // <editor-fold desc="Logger Core Channel">

    private fun handleLoggerCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method.contains("logger")) {
            // The text is "category: message", so category net and message timeout give "net:
            // timeout". The method name is passed as the first log argument, and nothing is logged
            // when category is missing.
            val message = StringBuilder()
            val category = call.argument<String>("category")
            if (category != null) {
                message.append("$category: ")
            }
            call.argument<String>("message")?.let {
                message.append(it)
            }
            call.argument<String>("category")?.let {
                AppLogger.get().log(call.method, message.toString(), it)
            }
            result.success(null)
        } else {
            result.notImplemented()
        }
    }

    // </editor-fold>

    // <editor-fold desc="Analytics Channel Methods">

    fun logAnalyticEvent(key: String, dataMap: Map<String, Any?>, destinations: List<*>) {
        val data = AnalyticEventData(key, dataMap)
        // Any list with two or more entries goes to both destinations. A single entry equal to
        // CEP's destination string, ignoring case, picks CEP, while a single other entry or an
        // empty list picks CUSTOMER.
        val destination = when {
            destinations.size > 1 -> AnalyticDestination.CEP_AND_CUSTOMER
            AnalyticDestination.CEP.destination.equals(destinations.firstOrNull() as String?, ignoreCase = true) -> AnalyticDestination.CEP
            else -> AnalyticDestination.CUSTOMER
        }
        analyticClient.log(data, destination)
        // A null from the factory means the event has no Apptentive counterpart, so only the
        // analytics log happens.
        val evt = ApptentiveEventFactory.create(data)
        if (evt != null) {
            apptentiveService.sendEvent(evt)
        }
    }

    /**
     * Value type for events: equals and hashCode both use key and dataMap, so two events with
     * equal fields compare equal.
     */
    private class AnalyticEventData(
        override val key: String,
        override val dataMap: Map<String, Any?>
    ) : AnalyticData {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AnalyticEventData) return false
            if (key != other.key) return false
            if (dataMap != other.dataMap) return false
            return true
        }

        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + dataMap.hashCode()
            return result
        }

        override fun toString(): String {
            return "MessageAssistAnalyticData(key=$key, dataMap=$dataMap)"
        }
    }

    // </editor-fold>

    // <editor-fold desc="Error Channel Methods">

    companion object {
        /**
         * Null or non-numeric text becomes -1, so "42" gives 42 and "abc" gives -1.
         * StackTraceElement treats a negative line number as unavailable.
         */
        private fun parseIntOrDefault(str: String?): Int{
            return if (str != null && str.isInteger()) {
                str.toInt()
            } else {
                -1
            }
        }

        fun String.isInteger() = this.toIntOrNull() != null

        fun reportCrash(info: CrashInfo){
            val crashlytics = FirebaseCrashlytics.getInstance()
            // The engine name is set as a custom key before recording, so it goes with this crash
            // report.
            info.engineName?.let { engineName: String -> crashlytics.setCustomKey("engineName", engineName) }

            val stackTraces = mutableListOf<StackTraceElement>()
            // Each Dart frame is copied into a JVM StackTraceElement that keeps the class, method
            // and file names and parses the line number.
            info.stackTrace!!.forEach {
                stackTraces.add(StackTraceElement(it.declaringClass, it.methodName, it.fileName, parseIntOrDefault(it.lineNumber)))
            }

            val exception: String? = info.exception
            // Nothing is logged or recorded when the exception text is null, although the
            // engine-name key is still set.
            exception?.let {
                val error = FlutterException(it).apply {
                    // An empty frame list leaves the trace that was captured where the exception
                    // object was built.
                    if (stackTraces.size > 0) {
                        stackTrace = stackTraces.toTypedArray()
                    }
                }
                AppLogger.get().error("Crash in flutter module: $info", error)
                crashlytics.recordException(error)
            }
        }
    }

    // </editor-fold>

}
