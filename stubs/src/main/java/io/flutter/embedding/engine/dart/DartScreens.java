// Stand-in for the app's Flutter module (its Dart side is not in this tree): what the module's screens show in
// the FlutterView of their engine and what they send back over their channel, from the calls native code makes.
// - The dashboard section (channel "com.bradavel/<section>", the section its entrypoint was started with) calls
//   "Initialize" once native code handles its channel, and shows the dashboard tab's cards and their items of
//   each "configuration" it is sent (the "tab-content-layout" flag: tabs with cards, as the app's Tab, Card,
//   CardContent and Item models read them); a tapped card or item calls "NavigateTo" with its destination.
// - The interstitial screen (channel "dashboard") shows the title and text of the "interstitial" content.
// - The message-deflection screen (entrypoint "messageDeflectionFeature", its message bindings on the pigeon
//   channels) registers for the access-token event once native code handles its events, and reports the token
//   undefined while it has none; once a token has arrived it shows the app name of its arguments and a new message
//   to the recipient that the "restart" command names (none: to the care team). Its taps: "Open in MyChart" (command
//   showAuthenticatedMyChartLink with the portal's messages link), "Delete message" (the draft: event
//   messageDeleted, then command close) and "Close" (command close).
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class DartScreens {
    private static final String SECTION_CHANNEL = "com.bradavel/";
    private static final String INTERSTITIAL_CHANNEL = "dashboard";
    private static final String MESSAGE_DEFLECTION = "messageDeflectionFeature";
    private static final String PIGEON = "dev.flutter.pigeon.";
    private static final String MYCHART_MESSAGES = "mychart://messages";

    /** Where the native side's answers to the module's calls go; the stand-in reads none of them. */
    private static final MethodChannel.Result REPLY = new MethodChannel.Result() {
        @Override public void success(Object result) { }
        @Override public void error(String errorCode, String errorMessage, Object errorDetails) { }
        @Override public void notImplemented() { }
    };

    private final DartExecutor executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Entry> shown = new ArrayList<>();
    private FlutterView view;

    /** What the message-deflection screen was sent: the access token and the new message's recipient. */
    private String accessToken;
    private String recipient;

    /** A line on screen; a tap runs its action, if it has one. */
    private static final class Entry {
        final String text;
        final Runnable tap;

        Entry(String text, Runnable tap) {
            this.text = text;
            this.tap = tap;
        }
    }

    DartScreens(DartExecutor executor) {
        this.executor = executor;
    }

    private boolean isSection(String channel) {
        List<String> args = executor.getEntrypointArgs();
        return !args.isEmpty() && channel.equals(SECTION_CHANNEL + args.get(0));
    }

    private boolean isMessageDeflection() {
        DartExecutor.DartEntrypoint entrypoint = executor.getEntrypoint();
        return entrypoint != null && MESSAGE_DEFLECTION.equals(entrypoint.dartEntrypointFunctionName);
    }

    /**
     * Native code handles a channel: the dashboard section starts up and asks to be initialised; the
     * message-deflection screen listens for the access token, and reports it undefined while it has none.
     */
    void onNativeHandler(String channel) {
        if (isSection(channel)) {
            main.post(() -> executor.dispatchFromDart(channel, new MethodCall("Initialize", null), REPLY));
        } else if (isMessageDeflection() && channel.equals(PIGEON + "FlutterToNativeEvent.addNativeToFlutterEventListener")) {
            main.post(() -> {
                executor.dispatchFromDart(channel, new MethodCall("addNativeToFlutterEventListener", Arrays.asList("accessTokenUpdated")), REPLY);
                if (accessToken == null) messageDeflectionEvent("accessTokenUndefined", null);
            });
        }
    }

    private void messageDeflectionEvent(String name, Object payload) {
        executor.dispatchFromDart(PIGEON + "FlutterToNativeEvent.flutterToNativeEvent",
                new MethodCall("flutterToNativeEvent", Arrays.asList(name, payload)), REPLY);
    }

    private void messageDeflectionCommand(String name, Object payload) {
        executor.dispatchFromDart(PIGEON + "FlutterToNativeCommand.flutterToNativeCommand",
                new MethodCall("flutterToNativeCommand", Arrays.asList(name, payload)), REPLY);
    }

    /** The app name that the message-deflection entrypoint was started with. */
    private String applicationName() {
        try {
            JSONObject args = new JSONObject(executor.getEntrypointArgs().get(0));
            return new JSONObject(args.getString("messageDeflection")).optString("applicationName");
        } catch (org.json.JSONException | IndexOutOfBoundsException e) {
            return "";
        }
    }

    private List<Entry> messageDeflectionScreen() {
        List<Entry> entries = new ArrayList<>();
        entries.add(new Entry(applicationName(), null));
        if (accessToken == null) {
            entries.add(new Entry("Signing in", null));
            return entries;
        }
        entries.add(new Entry(recipient == null ? "New message" : "New message to " + recipient, null));
        entries.add(new Entry("Open in MyChart", () -> messageDeflectionCommand("showAuthenticatedMyChartLink", MYCHART_MESSAGES)));
        entries.add(new Entry("Delete message", () -> {
            messageDeflectionEvent("messageDeleted", null);
            messageDeflectionCommand("close", null);
        }));
        entries.add(new Entry("Close", () -> messageDeflectionCommand("close", null)));
        return entries;
    }

    private static Object arg(MethodCall call, int index) {
        return call.arguments instanceof List && ((List<?>) call.arguments).size() > index ? ((List<?>) call.arguments).get(index) : null;
    }

    /** A call from native code to the module; returns false when no screen of the module takes it. */
    boolean onCall(String channel, MethodCall call, MethodChannel.Result result) {
        try {
            if (isMessageDeflection() && channel.equals(PIGEON + "NativeToFlutterEvent.nativeToFlutterEvent")) {
                if ("accessTokenUpdated".equals(arg(call, 0))) accessToken = (String) arg(call, 1);
                show(messageDeflectionScreen());
            } else if (isMessageDeflection() && channel.equals(PIGEON + "NativeToFlutterCommand.nativeToFlutterCommand")) {
                if ("restart".equals(arg(call, 0))) recipient = (String) arg(call, 1);
                show(messageDeflectionScreen());
            } else if (isSection(channel) && "configuration".equals(call.method)) {
                show(dashboardCards(channel, new JSONObject(String.valueOf(call.arguments))));
            } else if (channel.equals(INTERSTITIAL_CHANNEL) && "interstitial".equals(call.method)) {
                JSONObject content = new JSONObject(String.valueOf(call.arguments));
                List<Entry> entries = new ArrayList<>();
                entries.add(new Entry(content.optString("title"), null));
                entries.add(new Entry(content.optString("content"), null));
                show(entries);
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
    private List<Entry> dashboardCards(String channel, JSONObject configuration) throws org.json.JSONException {
        List<Entry> entries = new ArrayList<>();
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
                entries.add(entry(channel, content.optString("title", card.optString("title")), content));
                JSONArray items = content.optJSONArray("items");
                for (int i = 0; items != null && i < items.length(); i++) {
                    entries.add(entry(channel, items.getJSONObject(i).optString("title"), items.getJSONObject(i)));
                }
            }
        }
        return entries;
    }

    /** A card or item; with a destination, a tap calls "NavigateTo" on the section's channel. */
    private Entry entry(String channel, String title, JSONObject target) {
        String destination = target.optString("destination", "");
        if (destination.isEmpty()) return new Entry(title, null);
        boolean externalBrowser = target.optBoolean("externalBrowser");
        return new Entry(title, () -> {
            HashMap<String, Object> arguments = new HashMap<>();
            arguments.put("destination", destination);
            arguments.put("externalBrowser", externalBrowser);
            executor.dispatchFromDart(channel, new MethodCall("NavigateTo", arguments), REPLY);
        });
    }

    void attach(FlutterView view) {
        this.view = view;
        main.post(this::render);
    }

    void detach(FlutterView view) {
        if (this.view == view) this.view = null;
    }

    private void show(List<Entry> entries) {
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
        for (Entry entry : shown) {
            TextView text = new TextView(target.getContext());
            text.setText(entry.text);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, entry.tap == null ? 16 : 18);
            text.setTextColor(Color.BLACK);
            text.setPadding(padding, padding, padding, padding);
            if (entry.tap != null) {
                text.setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xF8));
                text.setOnClickListener(v -> entry.tap.run());
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = padding / 2;
            list.addView(text, params);
        }
        target.setBackgroundColor(Color.WHITE);
        target.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
