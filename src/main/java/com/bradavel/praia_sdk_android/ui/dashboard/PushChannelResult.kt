/*
 * Receives the outcome of a Flutter method-channel call and only prints it to standard output
 * under a fixed prefix; nothing is returned to any caller.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import io.flutter.plugin.common.MethodChannel

class PushChannelResult: MethodChannel.Result {

    override fun success(result: Any?) {
        println("com.bradavel/push-notifications-deeplinks: Flutter Validation result: $result")
    }

    /**
     * Only errorMessage is printed; errorCode and errorDetails are dropped.
     */
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        println("com.bradavel/push-notifications-deeplinks: Flutter Validation Error: $errorMessage")
    }

    override fun notImplemented() {
        println("com.bradavel/push-notifications-deeplinks: Flutter Method not implemented")
    }
}
