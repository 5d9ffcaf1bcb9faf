/*
 * Wraps one Flutter engine together with the method channels that carry analytics, log and crash
 * messages from Dart into the native SDK. The engine is either reused from FlutterEngineCache
 * under a fixed key or created through the provider's engine group, and a created engine is stored
 * under that same key. Once the channels exist, the init block installs the handlers. Analytics
 * calls go to AnalyticsTracker or PraiaSdk, log calls go to LogManager, and crash calls are
 * rebuilt into a FlutterException and passed to the CrashReporter.
 */
package com.bradavel.praia_sdk_android.flutter

import android.content.Context
import com.google.gson.Gson
import com.bradavel.praia_sdk_android.CrashReporter
import com.bradavel.praia_sdk_android.EngineProvider
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsEvent
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.models.AccountPropertyType
import com.bradavel.praia_sdk_android.analytics.models.Destination
import com.bradavel.praia_sdk_android.analytics.models.PraiaUserProperty
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.util.CrashInfo
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint
import io.flutter.plugin.common.MethodChannel

class FlutterEngineHost(
    context: Context,
    dartEntrypointFunctionName: String,
    dartEntrypointFunctionArgs: List<String>,
    methodChannelName: String,
    private val flutterEngineProvider : EngineProvider,
    private val crashReporter: CrashReporter,
    createNewEngine: Boolean = false
) {

    /**
     * With createNewEngine set, a fresh engine is always built, and because createEngine caches
     * it, it replaces whatever engine held the shared key. Otherwise the cached engine is reused,
     * and a new one is built only on a cache miss.
     */
    val flutterEngine = if (createNewEngine) {
        createEngine(
            context = context,
            dartEntrypointFunctionName = dartEntrypointFunctionName,
            dartEntrypointFunctionArgs = dartEntrypointFunctionArgs
        )
    } else {
        FlutterEngineCache.getInstance().get("praia-sdk-android-main-flutter-engine") ?: createEngine(
            context = context,
            dartEntrypointFunctionName = dartEntrypointFunctionName,
            dartEntrypointFunctionArgs = dartEntrypointFunctionArgs
        )
    }

    /**
     * All four channels share this engine's binary messenger, so they only reach Dart code running
     * in this engine. The caller names the main channel, and the other names are fixed.
     */
    val methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, methodChannelName)
    val analyticsChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "analytics-asskjasdfjsadf")
    val loggerChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "loggerChannel")
    val errorChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "errorChannel")
    val trackEventMethod = "trackEvent"
    val setUserPropertyMethod = "setUserProperty"

    /**
     * Kotlin runs property initialisers and init blocks in source order, so this block must stay
     * below the channel and method-name properties, or the handlers would be installed on fields
     * that are not yet set.
     */
    init {
        setAnalyticsHandler()
        registerErrorHandlers()
    }

    private fun createEngine(
        context: Context,
        dartEntrypointFunctionName: String,
        dartEntrypointFunctionArgs: List<String>,
    ): FlutterEngine {
        // The Dart entrypoint is looked up in the app's bundled Flutter code and receives the
        // given list as its entrypoint arguments.
        val loader = FlutterInjector.instance().flutterLoader()
        val dartEntrypoint = DartEntrypoint(loader.findAppBundlePath(), dartEntrypointFunctionName)
        val engine = flutterEngineProvider.engineGroup.createAndRunEngine(
            FlutterEngineGroup.Options(context).setDartEntrypoint(dartEntrypoint).setDartEntrypointArgs(dartEntrypointFunctionArgs)
        )
        // Caching under the fixed key is what lets a later host built without createNewEngine pick
        // up this engine.
        FlutterEngineCache.getInstance().put("praia-sdk-android-main-flutter-engine", engine)
        return engine
    }

    /**
     * Only drops the cache entry, so the engine stays held by flutterEngine. The cache is returned
     * so the caller can keep using it.
     */
    fun clearCachedEngine(): FlutterEngineCache {
        val cache = FlutterEngineCache.getInstance()
        if (cache["praia-sdk-android-main-flutter-engine"] != null) {
            cache.remove("praia-sdk-android-main-flutter-engine")
        }
        return cache
    }

    private fun reportCrash(crashInfo: CrashInfo) {
        val javaStackTraceList = ArrayList<StackTraceElement>()
        // Each Dart frame becomes a Java frame, and a line number that is null or not an integer,
        // such as "12a", becomes -1.
        for (info in crashInfo.stackTrace) {
            val element =
                StackTraceElement(
                    info.className,
                    info.methodName,
                    info.fileName,
                    parseIntOrDefault(info.lineNumber)
                )
            javaStackTraceList.add(element)
        }

        // A crash without a message is dropped entirely, so nothing is logged or reported.
        crashInfo.message?.let { message ->
            val exception = FlutterException(message)
            // With no frames, the exception keeps the stack trace captured when it was constructed
            // here.
            if (javaStackTraceList.size > 0) {
                exception.stackTrace = javaStackTraceList.toTypedArray()
            }
            LogManager.instance.wtf("Crash in flutter module: $crashInfo", exception)

            // The engine name, when present, travels as the only extra, e.g. mapOf("engineName" to
            // "main"); otherwise no extras are sent.
            val extras = crashInfo.engineName
                ?.let { name -> mapOf("engineName" to name) }
                ?: emptyMap()
            crashReporter.report(exception, extras)
        }
    }

    private fun setAnalyticsHandler() {
        analyticsChannel.setMethodCallHandler { call, result ->
            if(call.method == trackEventMethod) {
                // Arguments must be a map holding a String key and a String-to-String properties
                // map, and any other shape fails the cast inside the handler.
                call.arguments?.let {
                    val event = it as java.util.HashMap<String, Any>

                    val eventObj = AnalyticsEvent(
                        key = event["key"] as String,
                        properties = event["properties"] as MutableMap<String, String>
                    )

                    LogManager.instance.i("DashboardEngineBindings: analytic event key = ${eventObj.key}")
                    AnalyticsTracker.track(eventObj)
                    null
                }
                result.success(null)
            }
            else if(call.method == setUserPropertyMethod) {
                call.arguments?.let {
                    val property = it as HashMap<String,Any>
                    // Only the pcp_linked property is forwarded and other names are ignored. Its
                    // value must be a String and is trimmed, so " true " is sent as "true".
                    if(property["name"] == "pcp_linked") {
                        val praiaProperty = PraiaUserProperty(listOf(
                            Destination.Praia),
                            "pcp_linked",
                            (property["value"] as String).trim(),
                            AccountPropertyType.PCP_LINKED)

                        PraiaSdk.instance.setUserProperty(praiaProperty)
                    }
                }
                result.success(null)
            }
            else {
                result.notImplemented()
            }
        }
    }

    private fun registerErrorHandlers() {
        errorChannel.setMethodCallHandler { call, result ->
            if (call.method.startsWith("onCrash")) {
                val errorInfo = call.argument<String>("errorInfo")
                val crashInfo = Gson().fromJson(errorInfo, CrashInfo::class.java)
                reportCrash(crashInfo)
                result.success(null)
            } else {
                result.notImplemented()
            }
        }
        loggerChannel.setMethodCallHandler { call, result ->
            if (call.method.startsWith("logger")) {
                // Builds "category: message", e.g. "auth: token expired", and leaves out either
                // part when its argument is absent.
                val stringBuilder = StringBuilder()
                call.argument<String>("category")?.let {
                    stringBuilder.append("$it: ")
                }
                call.argument<String>("message")?.let {
                    stringBuilder.append(it)
                }
                // Nothing is logged without a category, even if a message arrived. The method name
                // is passed first and the category third.
                call.argument<String>("category")?.let {
                    LogManager.instance.d(call.method, stringBuilder.toString(), it)
                }
                result.success(null)
            } else {
                result.notImplemented()
            }
        }
    }

    companion object {
        /**
         * Returns the parsed value, or -1 for null or for text that toIntOrNull rejects, such as
         * "3.5" or " 7".
         */
        fun parseIntOrDefault(str: String?) = if (str != null && str.isInteger()) str.toInt() else -1

        fun String.isInteger(): Boolean = this.toIntOrNull() != null
    }
}
