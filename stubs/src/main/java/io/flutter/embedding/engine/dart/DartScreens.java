// Stand-in for the app's Flutter module (its Dart side is not in this tree): what the module's screens show in
// the FlutterView of their engine and what they send back over their channel, from the calls native code makes.
// - The dashboard section (channel "com.bradavel/<section>", the section its entrypoint was started with) calls
//   "Initialize" once native code handles its channel, and shows the dashboard tab's cards and their items of
//   each "configuration" it is sent (the "tab-content-layout" flag: tabs with cards, as the app's Tab, Card,
//   CardContent and Item models read them); a tapped card or item calls "NavigateTo" with its destination.
// - The interstitial screen (channel "dashboard") shows the title and text of the "interstitial" content.
// Calls the module takes are answered with success; others with notImplemented, as Flutter does.
package io.flutter.embedding.engine.dart;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.flutter.embedding.android.FlutterView;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class DartScreens {
    private static final String SECTION_CHANNEL = "com.bradavel/";
    private static final String INTERSTITIAL_CHANNEL = "dashboard";

    /** Where the native side's answers to the module's calls go; the stand-in reads none of them. */
    private static final MethodChannel.Result REPLY = new MethodChannel.Result() {
        @Override public void success(Object result) { }
        @Override public void error(String errorCode, String errorMessage, Object errorDetails) { }
        @Override public void notImplemented() { }
    };

    private final DartExecutor executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String[]> shown = new ArrayList<>();
    private String shownChannel;
    private FlutterView view;

    DartScreens(DartExecutor executor) {
        this.executor = executor;
    }

    private boolean isSection(String channel) {
        List<String> args = executor.getEntrypointArgs();
        return !args.isEmpty() && channel.equals(SECTION_CHANNEL + args.get(0));
    }

    /** Native code handles a channel: the dashboard section starts up and asks to be initialised. */
    void onNativeHandler(String channel) {
        if (isSection(channel)) {
            main.post(() -> executor.dispatchFromDart(channel, new MethodCall("Initialize", null), REPLY));
        }
    }

    /** A call from native code to the module; returns false when no screen of the module takes it. */
    boolean onCall(String channel, MethodCall call, MethodChannel.Result result) {
        try {
            if (isSection(channel) && "configuration".equals(call.method)) {
                show(channel, dashboardCards(new JSONObject(String.valueOf(call.arguments))));
            } else if (channel.equals(INTERSTITIAL_CHANNEL) && "interstitial".equals(call.method)) {
                JSONObject content = new JSONObject(String.valueOf(call.arguments));
                List<String[]> entries = new ArrayList<>();
                entries.add(new String[] {content.optString("title"), null, null});
                entries.add(new String[] {content.optString("content"), null, null});
                show(channel, entries);
            } else if (!isSection(channel) && !channel.equals(INTERSTITIAL_CHANNEL)) {
                return false;
            }
        } catch (org.json.JSONException e) {
            if (result != null) result.error("format", e.getMessage(), null);
            return true;
        }
        if (result != null) result.success(null);
        return true;
    }

    /**
     * The cards of the dashboard tab of the "tab-content-layout" entry (the tabs with their cards), in position
     * order: each card's title, then its items (quick actions); a card or item with a destination takes a tap.
     */
    private static List<String[]> dashboardCards(JSONObject configuration) throws org.json.JSONException {
        List<String[]> entries = new ArrayList<>();
        JSONObject layout = configuration.optJSONObject("tab-content-layout");
        JSONArray tabs = layout == null ? null : layout.optJSONArray("tabs");
        for (int t = 0; tabs != null && t < tabs.length(); t++) {
            JSONObject tab = tabs.getJSONObject(t);
            JSONArray cards = "DASHBOARD".equals(tab.optString("tabType")) ? tab.optJSONArray("cards") : null;
            List<JSONObject> sorted = new ArrayList<>();
            for (int c = 0; cards != null && c < cards.length(); c++) sorted.add(cards.getJSONObject(c));
            sorted.sort((a, b) -> Integer.compare(a.optInt("position"), b.optInt("position")));
            for (JSONObject card : sorted) {
                JSONObject content = card.optJSONObject("cardContent");
                if (content == null) content = new JSONObject();
                entries.add(entry(content.optString("title", card.optString("title")), content));
                JSONArray items = content.optJSONArray("items");
                for (int i = 0; items != null && i < items.length(); i++) {
                    entries.add(entry(items.getJSONObject(i).optString("title"), items.getJSONObject(i)));
                }
            }
        }
        return entries;
    }

    private static String[] entry(String title, JSONObject target) {
        String destination = target.optString("destination", "");
        return new String[] {title, destination.isEmpty() ? null : destination, String.valueOf(target.optBoolean("externalBrowser"))};
    }

    void attach(FlutterView view) {
        this.view = view;
        main.post(this::render);
    }

    void detach(FlutterView view) {
        if (this.view == view) this.view = null;
    }

    private void show(String channel, List<String[]> entries) {
        shownChannel = channel;
        shown.clear();
        shown.addAll(entries);
        main.post(this::render);
    }

    private void render() {
        FlutterView target = view;
        if (target == null) return;
        target.removeAllViews();
        LinearLayout list = new LinearLayout(target.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, target.getResources().getDisplayMetrics());
        list.setPadding(padding, padding, padding, padding);
        for (String[] entry : shown) {
            TextView text = new TextView(target.getContext());
            text.setText(entry[0]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, entry[1] == null ? 16 : 18);
            text.setTextColor(Color.BLACK);
            text.setPadding(padding, padding, padding, padding);
            if (entry[1] != null) {
                text.setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xF8));
                String channel = shownChannel;
                text.setOnClickListener(v -> {
                    HashMap<String, Object> arguments = new HashMap<>();
                    arguments.put("destination", entry[1]);
                    arguments.put("externalBrowser", Boolean.parseBoolean(entry[2]));
                    executor.dispatchFromDart(channel, new MethodCall("NavigateTo", arguments), REPLY);
                });
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = padding / 2;
            list.addView(text, params);
        }
        target.setBackgroundColor(Color.WHITE);
        target.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
