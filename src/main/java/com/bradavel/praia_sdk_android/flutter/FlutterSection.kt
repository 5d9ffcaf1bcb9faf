/*
 * Sets up a Flutter engine for one named section, passing the section name as the Dart entrypoint
 * argument. It exposes that engine's main method channel and a FlutterEngineBridge over the same
 * engine. Native code sends calls to Dart through sendMethodCall on that channel.
 */
package com.bradavel.praia_sdk_android.flutter

import android.content.Context
import com.bradavel.praia_sdk_android.CrashReporter
import com.bradavel.praia_sdk_android.EngineProvider
import com.bradavel.praia_sdk_android.flutter.models.PraiaFlutterEngineConfig
import io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint
import io.flutter.plugin.common.MethodChannel

internal class FlutterSection (
        section: String,
        context: Context,
        flutterEngineProvider: EngineProvider,
        crashReporter: CrashReporter,
        praiaFlutterEngineConfig: PraiaFlutterEngineConfig
) {
    /**
     * createNewEngine is true, so each section gets its own engine, which also replaces the shared
     * cache entry. The entrypoint is then executed again with the configured library URI, falling
     * back to an empty string.
     */
    val engine : FlutterEngineHost = FlutterEngineHost(
            dartEntrypointFunctionName = praiaFlutterEngineConfig.entryPoint,
            dartEntrypointFunctionArgs = listOf(section),
            context =  context,
            methodChannelName = praiaFlutterEngineConfig.channelName,
            createNewEngine = true,
            flutterEngineProvider = flutterEngineProvider,
            crashReporter = crashReporter
    ).apply {
        // For section engine types, we have a different pattern of engine setup (than the main dashboard)
        this.flutterEngine.dartExecutor.apply {
            executeDartEntrypoint(
                DartEntrypoint(praiaFlutterEngineConfig.libraryURI ?: "", praiaFlutterEngineConfig.entryPoint)
            )
        }
    }

    val bridge : FlutterEngineBridge = FlutterEngineBridge(
        flutterEngine = engine.flutterEngine
    )

    val channel : MethodChannel
      get() = engine.methodChannel

    /**
     * errorCall receives the Dart side's success, error or not-implemented reply for this call.
     */
    fun sendMethodCall(method: String, arguments: Any?, errorCall: MethodChannel.Result) {
      engine.methodChannel.invokeMethod(method, arguments, errorCall)
  }
}
