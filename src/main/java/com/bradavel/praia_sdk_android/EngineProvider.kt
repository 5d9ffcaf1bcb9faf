/*
 * Supplies the Flutter engine the host application keeps for the SDK's Flutter screens.
 */
package com.bradavel.praia_sdk_android

import io.flutter.embedding.engine.FlutterEngine

interface EngineProvider {
    fun getFlutterEngine(): FlutterEngine
}
