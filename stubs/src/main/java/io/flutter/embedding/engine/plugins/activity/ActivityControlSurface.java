// Stand-in for the Flutter engine (io.flutter): lets a host attach the engine's plugins to an activity.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

public interface ActivityControlSurface {
    void attachToActivity(Activity activity, Lifecycle lifecycle);

    void detachFromActivity();
}
