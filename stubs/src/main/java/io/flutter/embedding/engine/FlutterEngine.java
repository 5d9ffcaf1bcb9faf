// Stand-in for the Flutter engine (io.flutter): an engine object that holds its Dart executor and channels.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    /** Under the real engine this loads the native library and attaches to the context; here nothing is attached. */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** The activity the engine's plugins are bound to; there are no plugins here, so only the activity is held. */
    private android.app.Activity attachedActivity;

    private final ActivityControlSurface activityControlSurface = new ActivityControlSurface() {
        @Override
        public void attachToActivity(android.app.Activity activity, androidx.lifecycle.Lifecycle lifecycle) {
            attachedActivity = activity;
        }

        @Override
        public void detachFromActivity() {
            attachedActivity = null;
        }
    };

    public ActivityControlSurface getActivityControlSurface() {
        return activityControlSurface;
    }

    /** Releases the engine; after this it must not be used again. */
    public void destroy() {
        attachedActivity = null;
    }
}
