package com.bradavel.praia_sdk_android.flutter.models

/**
 * Configuration for the flutter engine
 *
 * Parameters are self-explained

 */
data class PraiaFlutterEngineConfig(val entryPoint: String, val libraryURI: String? = null, val channelName: String, val entryPointArgs: List<Any?>? = null)
