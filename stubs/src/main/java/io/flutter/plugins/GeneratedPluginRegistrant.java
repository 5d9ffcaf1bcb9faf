// Stand-in for the app's Flutter module (io.flutter.plugins): the generated registry of Flutter plugins.
// The module is not present, so there are no plugins to register on the engine.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {}

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
