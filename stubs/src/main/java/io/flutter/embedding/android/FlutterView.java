// Stand-in for the Flutter engine (io.flutter): the view a Flutter engine draws into. It can be
// inflated from a layout and attached to one engine at a time; the stand-in of the app's Flutter module
// draws its screens into it (DartScreens).
package io.flutter.embedding.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
    private FlutterEngine flutterEngine;

    public FlutterView(Context context) {
        super(context);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
        detachFromFlutterEngine();
        this.flutterEngine = flutterEngine;
        flutterEngine.getDartExecutor().attachView(this, true);
    }

    public void detachFromFlutterEngine() {
        if (flutterEngine != null) flutterEngine.getDartExecutor().attachView(this, false);
        flutterEngine = null;
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return flutterEngine;
    }
}
