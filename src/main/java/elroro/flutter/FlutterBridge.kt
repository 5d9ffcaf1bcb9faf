/*
 * Starts a Flutter engine from the application's engine group, running the given Dart entrypoint
 * with its arguments. It then opens four method channels on that engine's messenger. The channel
 * named by the caller is exposed as dashboardChannel for callers to use. The analytics, error and
 * logger channels are answered here: analytics calls go to the AnalyticClient, crash reports go to
 * Crashlytics and LogManager, and log lines go to LogManager. The engine must exist before the
 * channels can be built, so the order inside init matters.
 */
package elroro.flutter

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.AnalyticData
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.flutter.FlutterException
import elroro.common.CrashInfo
import elroro.logging3.LogManager
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

open class FlutterBridge constructor(
    context: Context,
    dartEntrypointFunctionName: String,
    dartEntrypointFunctionArgs: List<String>,
    methodChannelName: String,
    private val analyticClient: AnalyticClient
) {

    /**
     * Convenience constructor for entrypoints that take no arguments; it passes an empty argument
     * list.
     */
    constructor(
        context: Context,
        dartEntrypointFunctionName: String,
        methodChannelName: String,
        analyticClient: AnalyticClient
    ) : this(
        context,
        dartEntrypointFunctionName,
        emptyList(),
        methodChannelName,
        analyticClient
    )

    companion object {

        // Turns a line number sent from Dart into an Int, using -1 when it is missing or
        // unparseable. For example, "42" gives 42, while "abc" or null gives -1.
        private fun parseIntOrDefault(value: String?): Int {
            var result = -1
            if (value != null && isNumeric(value)) {
                result = value.toInt()
            }
            return result
        }

        private fun createResultHandler(): MethodChannel.Result {
            return ResultHandler()
        }

        private fun isNumeric(value: String): Boolean {
            return value.toIntOrNull() != null
        }

        // Sets engineName as a Crashlytics custom key when present, and rebuilds the Dart stack
        // frames as Java StackTraceElements. It logs and records a FlutterException only when
        // crashInfo.exception is non-null. Without a message, nothing is recorded, although the
        // engineName key has already been set.
        fun reportCrash(crashInfo: CrashInfo) {
            val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
            crashInfo.engineName?.let {
                firebaseCrashlytics.setCustomKey("engineName", it)
            }
            val stackTraceElements = arrayListOf<StackTraceElement>()
            crashInfo.stackTrace.forEach { errorLocation ->
                stackTraceElements.add(
                    StackTraceElement(
                        errorLocation.declaringClass,
                        errorLocation.methodName,
                        errorLocation.fileName,
                        parseIntOrDefault(errorLocation.lineNumber)
                    )
                )
            }
            crashInfo.exception?.let { exceptionMessage ->
                val exception = FlutterException(exceptionMessage)
                // With no frames from Dart, the exception keeps its own JVM stack trace rather
                // than an empty one.
                if (stackTraceElements.size > 0) {
                    exception.setStackTrace(stackTraceElements.toTypedArray())
                }
                LogManager.instance.logException("Crash in flutter module: $crashInfo", exception)
                firebaseCrashlytics.recordException(exception)
            }
        }

    }

    val flutterEngine: FlutterEngine
    val dashboardChannel: MethodChannel
    private val analyticsChannel: MethodChannel
    private val loggerChannel: MethodChannel
    private val errorChannel: MethodChannel

    /**
     * These names must match the channel and method names used on the Dart side, or calls will not
     * be routed here.
     */
    private val analyticsChannelKey = "analytics-asskjasdfjsadf"
    private val trackEventMethod = "trackEvent"
    private val setUserPropertyMethod = "setUserProperty"
    private val loggerChannelName = "loggerChannel"
    private val errorChannelName = "errorChannel"

    init {
        // Throws ClassCastException if the application context is not a SwedishHealthApplication.
        val application = context.applicationContext as SwedishHealthApplication
        val dartEntrypoint = DartExecutor.DartEntrypoint(
            FlutterInjector.instance().flutterLoader().findAppBundlePath(),
            dartEntrypointFunctionName
        )
        flutterEngine =
            application.flutterEngine.createAndRunEngine(
                FlutterEngineGroup.Options(context).setDartEntrypoint(dartEntrypoint)
                    .setDartEntrypointArgs(dartEntrypointFunctionArgs)
            )
        dashboardChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, methodChannelName)
        analyticsChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, analyticsChannelKey)
        loggerChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, loggerChannelName)
        errorChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, errorChannelName)
        // Handlers are registered only after all channels are assigned, because each handler uses
        // its channel field.
        setUpAnalytics()
        setUpLogs()
    }

    private fun setUpAnalytics() {
        analyticsChannel.setMethodCallHandler { call, result -> onAnalyticsCall(call, result) }
    }

    private fun setUpLogs() {
        errorChannel.setMethodCallHandler { call, result -> onErrorCall(call, result) }
        loggerChannel.setMethodCallHandler { call, result -> onLoggerCall(call, result) }
    }

    /**
     * For trackEvent, the map's key, properties and destination entries become an event. If there
     * is more than one destination, it goes to CEP_AND_CUSTOMER. A single entry equal, ignoring
     * case, to CEP's destination gives CEP, and any other single entry gives CUSTOMER. For
     * example, ["cep", "customer"] gives CEP_AND_CUSTOMER, and ["Customer"] gives CUSTOMER.
     */
    private fun onAnalyticsCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            trackEventMethod -> {
                (call.arguments as HashMap<String, Any?>?)?.let {
                    val analyticEvent = AnalyticEvent2(
                        it["key"] as String,
                        it["properties"] as MutableMap<String, String>
                    )
                    LogManager.instance.logVerbose("DashboardEngineBindings: analytic event key = ${analyticEvent.key}")
                    val destinations = it["destination"] as List<String>
                    val destination = if (destinations.size > 1)
                        AnalyticDestination.CEP_AND_CUSTOMER
                    else {
                        val destinationString = destinations.first().uppercase()
                        if (destinationString == AnalyticDestination.CEP.destination.uppercase())
                            AnalyticDestination.CEP
                        else
                            AnalyticDestination.CUSTOMER
                    }

                    analyticClient.log(
                        analyticEvent, destination
                    )
                }
            }
            // Only the "pcp_linked" name changes the profile. Its value is compared to "True"
            // ignoring case, so "true" sets true and "yes" sets false. Other names are ignored but
            // still answered with success.
            setUserPropertyMethod -> {
                (call.arguments as HashMap<String, String>?)?.let { arguments ->
                    when (arguments["name"]) {
                        "pcp_linked" -> {
                            analyticClient.updateProfile { pcpLinked = "True".equals(arguments["value"], ignoreCase = true) }
                        }
                    }
                }
            }
            else -> {
                result.notImplemented()
                // Returning here skips the success reply below, so each call gets exactly one
                // reply.
                return
            }
        }
        // Sent for every handled method, even when the arguments were null and nothing was logged.
        result.success(null)
    }

    /**
     * A MethodChannel.Result that ignores success and logs notImplemented. On error, it records
     * the error message to Crashlytics as a FlutterException; an error with a null message is
     * dropped.
     */
    private class ResultHandler : MethodChannel.Result {
        override fun success(result: Any?) {}
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            FirebaseCrashlytics.getInstance().apply {
                errorMessage?.let {
                    val throwable = FlutterException(it)
                    recordException(throwable)
                }
            }
        }

        override fun notImplemented() {
            LogManager.instance.logVerbose("handleFlutterError: notImplemented")
        }
    }

    /**
     * Wraps the key and properties of a Dart event so they can be passed to AnalyticClient.log as
     * AnalyticData.
     */
    private class AnalyticEvent2(
        override val key: String,
        override val dataMap: MutableMap<String, String>
    ) : AnalyticData

    private fun onErrorCall(call: MethodCall, result: MethodChannel.Result) {
        when {
            // Matches any method name that contains "onCrash". The errorInfo argument is a JSON
            // string that Gson maps onto CrashInfo before it is reported.
            call.method.contains("onCrash") -> {
                val errorInfoJson = call.argument<String>("errorInfo")
                val crashInfo = Gson().fromJson(errorInfoJson, CrashInfo::class.java)
                reportCrash(crashInfo)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Handles any method whose name contains "logger". It builds "category: message", so category
     * "net" and message "timeout" give "net: timeout". The text is forwarded only when a category
     * is present; otherwise nothing is logged, yet the call is still answered with success. The
     * method name is passed along as the first argument.
     */
    private fun onLoggerCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method.contains("logger")) {
            val stringBuilder = StringBuilder()
            call.argument<String>("category")?.let { category ->
                stringBuilder.append("$category: ")
            }
            call.argument<String>("message")?.let { message ->
                stringBuilder.append(message)
            }
            call.argument<String>("category")?.let { category ->
                LogManager.instance.logFromFlutter(call.method, stringBuilder.toString(), category)
            }
            result.success(null)
        } else {
            result.notImplemented()
        }
    }

}
