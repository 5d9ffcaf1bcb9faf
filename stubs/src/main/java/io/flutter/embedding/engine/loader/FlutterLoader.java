// Stand-in for the Flutter engine (io.flutter): locates the bundled Dart assets.
package io.flutter.embedding.engine.loader;

public final class FlutterLoader {
    /** Folder of the app's Dart bundle inside the APK assets. */
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
