// Stand-in for the Flutter engine (io.flutter): an engine object that holds its Dart executor and channels.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    /** Under the real engine this loads the native library and attaches to the context; here nothing is attached. */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
