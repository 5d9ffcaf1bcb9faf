// Stand-in for the Flutter engine (io.flutter): a fragment that hosts a Flutter engine's UI.
// It obtains its engine (provided, cached by id, or new), lets the subclass configure it, and shows
// a FlutterView attached to that engine, which the stand-in of the app's Flutter module draws into.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragment extends Fragment {
    protected static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";

    public static class CachedEngineFragmentBuilder {
        private final String engineId;

        CachedEngineFragmentBuilder(String engineId) {
            this.engineId = engineId;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            fragment.setArguments(args);
            return (T) fragment;
        }
    }

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    private FlutterEngine flutterEngine;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Here provideFlutterEngine wins over a cached engine id, while Flutter looks up the cache
        // id first.
        flutterEngine = provideFlutterEngine(context);
        if (flutterEngine == null) {
            String cachedId = getArguments() != null ? getArguments().getString(ARG_CACHED_ENGINE_ID) : null;
            if (cachedId != null) {
                flutterEngine = FlutterEngineCache.getInstance().get(cachedId);
                if (flutterEngine == null) {
                    throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + cachedId + "'");
                }
            } else {
                flutterEngine = new FlutterEngine(context);
            }
        }
        // Unlike Flutter by default, this stub does not attach the engine to the host activity.
        configureFlutterEngine(flutterEngine);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FlutterView view = new FlutterView(inflater.getContext());
        if (flutterEngine != null) view.attachToFlutterEngine(flutterEngine);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (getView() instanceof FlutterView) ((FlutterView) getView()).detachFromFlutterEngine();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike Flutter, which waits for the first drawn frame, this stub fires the hook when the
        // view is created.
        onFlutterUiDisplayed();
    }

    @Override
    public void onDetach() {
        // Unlike Flutter, this stub does not destroy an engine that the fragment created itself
        // when it detaches.
        if (flutterEngine != null) cleanUpFlutterEngine(flutterEngine);
        super.onDetach();
    }

    @Nullable
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        return null;
    }

    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    }

    public void cleanUpFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    }

    public void onFlutterUiDisplayed() {
    }

    @Nullable
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    // Activity callbacks a host activity forwards to the Flutter UI; with no Dart UI here there is
    // nothing to hand them to.
    public void onNewIntent(@NonNull android.content.Intent intent) {
    }

    public void onPostResume() {
    }

    public void onTrimMemory(int level) {
    }

    public void onUserLeaveHint() {
    }
}
