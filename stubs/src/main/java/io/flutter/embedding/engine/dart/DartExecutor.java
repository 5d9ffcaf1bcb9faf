// Stand-in for the Flutter engine (io.flutter): runs a Dart entrypoint and carries the engine's channels.
// No Dart VM is present: the executor records the entrypoint it was asked to run and the native
// handlers of each channel; a call sent towards Dart goes to the stand-in of the app's Flutter module
// (DartScreens), and one that the module does not take is answered with notImplemented, as Flutter
// does for a channel that has no handler on the Dart side.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import io.flutter.embedding.android.FlutterView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private DartEntrypoint entrypoint;
    private List<String> entrypointArgs = Collections.emptyList();
    private final DartScreens screens = new DartScreens(this);

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (this.entrypoint == null) this.entrypoint = entrypoint;
    }

    public void executeDartEntrypoint(DartEntrypoint entrypoint, List<String> args) {
        if (this.entrypoint == null && args != null) entrypointArgs = args;
        executeDartEntrypoint(entrypoint);
    }

    /** The entrypoint the engine runs, or null before it is started. */
    DartEntrypoint getEntrypoint() {
        return entrypoint;
    }

    /** The arguments the Dart entrypoint was started with (the dashboard section's name). */
    List<String> getEntrypointArgs() {
        return entrypointArgs;
    }

    /** The view the engine draws into, or null to stop drawing into it. */
    public void attachView(FlutterView view, boolean attached) {
        if (attached) screens.attach(view); else screens.detach(view);
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else if (handlers.put(channel, handler) == null) {
            screens.onNativeHandler(channel);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        if (!screens.onCall(channel, call, result) && result != null) result.notImplemented();
    }

    /** Delivers a call coming from the Dart side to the native handler of the channel. */
    public void dispatchFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler != null) handler.onMethodCall(call, result); else if (result != null) result.notImplemented();
    }
}
