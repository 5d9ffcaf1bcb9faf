// Stand-in for the Flutter engine (io.flutter): process-wide map of engines by id.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public final class FlutterEngineCache {
    private static FlutterEngineCache instance;
    private final Map<String, FlutterEngine> engines = new HashMap<>();

    public static synchronized FlutterEngineCache getInstance() {
        if (instance == null) instance = new FlutterEngineCache();
        return instance;
    }

    public FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }

    public void put(String engineId, FlutterEngine engine) {
        if (engine == null) engines.remove(engineId); else engines.put(engineId, engine);
    }

    public void remove(String engineId) {
        engines.remove(engineId);
    }

    public void clear() {
        engines.clear();
    }
}
