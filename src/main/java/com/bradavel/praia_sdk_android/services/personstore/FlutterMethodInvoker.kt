/*
 * Bridges a Kotlin coroutine to a Flutter MethodChannel call. The request map is serialized to a
 * JSON string with Gson and sent under the given method name. The coroutine then suspends until
 * Flutter answers through the Result callback. The caller's success or failure callback runs
 * first, then the coroutine resumes with true or false.
 */
package com.bradavel.praia_sdk_android.services.personstore

import com.google.gson.Gson
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import io.flutter.plugin.common.MethodChannel
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent

/**
 * Handles invocation of Flutter methods through a MethodChannel.
 *
 * This class encapsulates the logic for invoking Flutter methods asynchronously
 * and handling the results or errors that may occur during the invocation.
 */
class FlutterMethodInvoker : KoinComponent {

    /**
     * One Gson instance serves every call; because requests are converted to JSON text, Flutter
     * receives a String argument, not a map.
     */
    private val gson = Gson()

    /**
     * Invokes a method on the Flutter side through the provided MethodChannel.
     *
     * @param methodChannel The MethodChannel to use for invoking the method.
     * @param method The name of the method to invoke on the Flutter side.
     * @param request The data to send to the Flutter side.
     * @param success Callback invoked with the result if the method call is successful.
     * @param failure Callback invoked if the method call fails or if the method is not implemented.
     * @return A Boolean indicating whether the method invocation was successful (true) or not (false).
     */
    suspend fun invokeFlutterMethod(
        methodChannel: MethodChannel,
        method: String,
        request: Map<String, Any>,
        success: (Any?) -> Unit,
        failure: () -> Unit
    ): Boolean {
        // Suspends until one of the three Result methods resumes it, and each branch resumes
        // exactly once.
        return suspendCancellableCoroutine { continuation ->
            methodChannel.invokeMethod(method, gson.toJson(request), object : MethodChannel.Result {
                override fun success(result: Any?) {
                    // The callback runs before resuming, so its effects are already applied when
                    // invokeFlutterMethod returns true.
                    success(result)
                    continuation.resume(true)
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    LogManager.getInstance().i("Error invoking method $method: $errorMessage")
                    // Errors and unimplemented methods both call failure and return false; the
                    // error code and details are only logged, not passed on.
                    failure()
                    continuation.resume(false)
                }

                override fun notImplemented() {
                    LogManager.getInstance().i("Method $method not implemented")
                    failure()
                    continuation.resume(false)
                }
            })
        }
    }
}
