/*
 * Sealed exception family for method channel failures; NoMethodChannel is one shared instance, the
 * other cases are created per throw, all without a message.
 */
package com.bradavel.praia_sdk_android.flutter.models

/**
 * Errors raised around the Flutter method channel
 */
sealed class PraiaMethodChannelError(message: String? = null) : java.lang.Exception(message) {
    object NoMethodChannel: PraiaMethodChannelError()

    class DuplicateMethodHandler: PraiaMethodChannelError()

    class MethodResultHadUnexpectedType: PraiaMethodChannelError()

    class CallFailed: PraiaMethodChannelError()
}
