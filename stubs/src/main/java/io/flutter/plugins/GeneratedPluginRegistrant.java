// Stand-in for the app's Flutter module (io.flutter.plugins): the generated registry of Flutter plugins.
// It attaches the module's native plugins to the engine: the maps launcher (elroro/mapslauncher).
package io.flutter.plugins;

import elroro.mapslauncher.MapsLauncherPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {}

    public static void registerWith(FlutterEngine flutterEngine) {
        new MapsLauncherPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(flutterEngine.getDartExecutor()));
    }
}
