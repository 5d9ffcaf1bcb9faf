// Stand-in for the Flutter engine (io.flutter): the process-wide injector that hands out the asset loader.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {
    private static FlutterInjector instance;
    private final FlutterLoader loader = new FlutterLoader();

    private FlutterInjector() {}

    public static synchronized FlutterInjector instance() {
        if (instance == null) instance = new FlutterInjector();
        return instance;
    }

    public FlutterLoader flutterLoader() {
        return loader;
    }
}
