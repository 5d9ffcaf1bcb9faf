// Stand-in for the Flutter engine (io.flutter): creates engines and starts each at its Dart entrypoint.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.List;

public class FlutterEngineGroup {
    public static class Options {
        private final Context context;
        private DartExecutor.DartEntrypoint dartEntrypoint;
        private List<String> dartEntrypointArgs;

        public Options(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public DartExecutor.DartEntrypoint getDartEntrypoint() {
            return dartEntrypoint;
        }

        public Options setDartEntrypoint(DartExecutor.DartEntrypoint dartEntrypoint) {
            this.dartEntrypoint = dartEntrypoint;
            return this;
        }

        public Options setDartEntrypointArgs(List<String> dartEntrypointArgs) {
            this.dartEntrypointArgs = dartEntrypointArgs;
            return this;
        }
    }

    private final Context context;

    public FlutterEngineGroup(Context context) {
        // Unlike Flutter's group, this stub does not initialize the loader here.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A new engine started at the option's entrypoint ("main" of the app bundle when none is given). */
    public FlutterEngine createAndRunEngine(Options options) {
        // Each call here makes a separate engine, while Flutter spawns later engines from a
        // running one in the group so they share its resources.
        FlutterEngine engine = new FlutterEngine(options.getContext() != null ? options.getContext() : context);
        DartExecutor.DartEntrypoint entrypoint = options.getDartEntrypoint();
        if (entrypoint == null) {
            entrypoint = new DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), "main");
        }
        engine.getDartExecutor().executeDartEntrypoint(entrypoint, options.dartEntrypointArgs);
        return engine;
    }
}
