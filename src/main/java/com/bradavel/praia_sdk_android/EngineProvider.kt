/*
 * Supplies the Flutter engine the host application keeps for the SDK's Flutter screens, and the
 * engine group further engines are made from.
 */
package com.bradavel.praia_sdk_android

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup

interface EngineProvider {
    fun getFlutterEngine(): FlutterEngine

    /** Creates further engines for SDK Flutter screens; by default a group over the SDK's application. */
    val engineGroup: FlutterEngineGroup
        get() = FlutterEngineGroup(PraiaSdk.instance.getApplicationContext())
}
