/*
 * Joins one Flutter engine to the screen that shows it: the FlutterView it draws into and the
 * activity whose lifecycle its plugins follow. detach undoes both, so the engine can be destroyed or
 * attached elsewhere afterwards.
 */
package com.bradavel.praia_sdk_android.flutter

import androidx.fragment.app.FragmentActivity
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine

class FlutterEngineBridge(private val flutterEngine: FlutterEngine) {
    private var flutterView: FlutterView? = null
    private var activityAttached = false

    fun engine(): FlutterEngine = flutterEngine

    fun attachView(view: FlutterView) {
        view.attachToFlutterEngine(flutterEngine)
        flutterView = view
    }

    fun attachActivity(activity: FragmentActivity) {
        flutterEngine.activityControlSurface.attachToActivity(activity, activity.lifecycle)
        activityAttached = true
    }

    fun detach() {
        flutterView?.detachFromFlutterEngine()
        flutterView = null
        if (activityAttached) {
            flutterEngine.activityControlSurface.detachFromActivity()
            activityAttached = false
        }
    }
}
