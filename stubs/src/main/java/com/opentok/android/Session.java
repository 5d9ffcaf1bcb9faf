// Stand-in for the OpenTok video SDK (com.opentok.android): a session with the called members only.
// connect() registers a connection with the media stand-in of the local server (see MediaLink) and
// then polls the session's events there: other participants' connections and streams, and the
// signals that any participant sends (a signal reaches every connection, the sender's too).
// Listeners are called on the main thread, as the real SDK does.
package com.opentok.android;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Session {
    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public interface ConnectionListener {
        void onConnectionCreated(Session session, Connection connection);

        void onConnectionDestroyed(Session session, Connection connection);
    }

    public interface ReconnectionListener {
        void onReconnecting(Session session);

        void onReconnected(Session session);
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(context, apiKey, sessionId);
        }
    }

    private final Context context;
    private final String apiKey;
    private final String sessionId;
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private ConnectionListener connectionListener;
    private ReconnectionListener reconnectionListener;
    private final Map<String, Connection> connections = new HashMap<>();
    private final Map<String, Stream> streams = new HashMap<>();
    private volatile Connection connection;
    private volatile Thread poller;
    private volatile boolean connecting;
    private long seq;

    protected Session(Context context, String apiKey, String sessionId) {
        this.context = context;
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Connection getConnection() {
        return connection;
    }

    Context getContext() {
        return context;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        signalListener = listener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    /**
     * The listener is only stored: this stub never calls onReconnecting or onReconnected, while
     * the real SDK calls them when a connected session loses its network link and when it gets it
     * back.
     */
    public void setReconnectionListener(ReconnectionListener listener) {
        reconnectionListener = listener;
    }

    /** Connects with the token the visit's server issued; a session already connected stays as it is. */
    public void connect(String token) {
        if (connection != null || connecting) return;
        connecting = true;
        new Thread(() -> {
            try {
                JSONObject body = new JSONObject().put("token", token).put("apiKey", apiKey);
                JSONObject joined = MediaLink.obj(MediaLink.call("POST", "/sessions/" + MediaLink.enc(sessionId) + "/connections", body));
                Connection own = new Connection(joined.getString("connectionId"), joined.optString("data"));
                long after = joined.optLong("seq");
                MediaLink.MAIN.post(() -> onJoined(own, joined.optJSONArray("connections"), joined.optJSONArray("streams"), after));
            } catch (Exception e) {
                connecting = false;
                MediaLink.MAIN.post(() -> {
                    if (sessionListener != null) sessionListener.onError(this, new OpentokError(e.getMessage(), e));
                });
            }
        }, "opentok-connect").start();
    }

    private void onJoined(Connection own, JSONArray others, JSONArray present, long after) {
        connection = own;
        connecting = false;
        seq = after;
        if (sessionListener != null) sessionListener.onConnected(this);
        try {
            for (int i = 0; others != null && i < others.length(); i++) dispatch(others.getJSONObject(i).put("type", "connectionCreated"));
            for (int i = 0; present != null && i < present.length(); i++) dispatch(present.getJSONObject(i).put("type", "streamCreated"));
        } catch (Exception e) {
            if (sessionListener != null) sessionListener.onError(this, new OpentokError(e.getMessage(), e));
        }
        Thread t = new Thread(this::poll, "opentok-session-" + sessionId);
        t.setDaemon(true);
        poller = t;
        t.start();
    }

    private void poll() {
        Thread self = Thread.currentThread();
        while (poller == self) {
            try {
                Connection own = connection;
                if (own == null) return;
                JSONArray events = MediaLink.arr(MediaLink.call("GET", "/sessions/" + MediaLink.enc(sessionId)
                        + "/events?after=" + seq + "&connectionId=" + MediaLink.enc(own.getConnectionId()), null));
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    seq = Math.max(seq, event.optLong("seq"));
                    MediaLink.MAIN.post(() -> {
                        if (poller == self) dispatch(event);
                    });
                }
                Thread.sleep(250);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                if (poller != self) return;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private void dispatch(JSONObject event) {
        String from = event.optString("connectionId");
        Connection own = connection;
        boolean mine = own != null && own.getConnectionId().equals(from);
        switch (event.optString("type")) {
            case "connectionCreated": {
                if (mine) return;
                Connection c = new Connection(from, event.optString("data"));
                connections.put(from, c);
                if (connectionListener != null) connectionListener.onConnectionCreated(this, c);
                break;
            }
            case "connectionDestroyed": {
                Connection c = connections.remove(from);
                if (c != null && connectionListener != null) connectionListener.onConnectionDestroyed(this, c);
                break;
            }
            case "streamCreated": {
                if (mine) return;
                Stream s = new Stream(this, event.optString("streamId"), event.optString("name"), connections.get(from));
                streams.put(s.getStreamId(), s);
                if (sessionListener != null) sessionListener.onStreamReceived(this, s);
                break;
            }
            case "streamDestroyed": {
                Stream s = streams.remove(event.optString("streamId"));
                if (s != null && sessionListener != null) sessionListener.onStreamDropped(this, s);
                break;
            }
            case "signal": {
                Connection c = mine ? own : connections.get(from);
                if (signalListener != null) {
                    signalListener.onSignalReceived(this, event.optString("signalType"),
                            event.isNull("data") ? null : event.optString("data"), c);
                }
                break;
            }
            default:
                break;
        }
    }

    /** Leaves the session; the listener hears of it at once. */
    public void disconnect() {
        Connection own = connection;
        poller = null;
        connection = null;
        connecting = false;
        if (own == null) return;
        background("DELETE", "/sessions/" + MediaLink.enc(sessionId) + "/connections/" + MediaLink.enc(own.getConnectionId()), null);
        connections.clear();
        streams.clear();
        if (sessionListener != null) sessionListener.onDisconnected(this);
    }

    /** Sends a signal to every connection of the session (the sender's own included). */
    public void sendSignal(String type, String data) {
        Connection own = connection;
        if (own == null) return;
        try {
            background("POST", "/sessions/" + MediaLink.enc(sessionId) + "/signals",
                    new JSONObject().put("type", type).put("data", data).put("connectionId", own.getConnectionId()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void publish(PublisherKit publisher) {
        Connection own = connection;
        if (own == null || publisher == null) return;
        publisher.session = this;
        new Thread(() -> {
            try {
                JSONObject created = MediaLink.obj(MediaLink.call("POST", "/sessions/" + MediaLink.enc(sessionId) + "/streams",
                        new JSONObject().put("connectionId", own.getConnectionId()).put("name", publisher.getName())));
                Stream stream = new Stream(this, created.getString("streamId"), publisher.getName(), own);
                MediaLink.MAIN.post(() -> publisher.streamCreated(stream));
            } catch (Exception e) {
                MediaLink.MAIN.post(() -> publisher.error(new OpentokError(e.getMessage(), e)));
            }
        }, "opentok-publish").start();
    }

    public void unpublish(PublisherKit publisher) {
        if (publisher == null || publisher.stream == null) return;
        background("DELETE", "/sessions/" + MediaLink.enc(sessionId) + "/streams/" + MediaLink.enc(publisher.stream.getStreamId()), null);
        publisher.streamDestroyed();
    }

    public void subscribe(SubscriberKit subscriber) {
        if (subscriber == null) return;
        subscriber.session = this;
        MediaLink.MAIN.post(subscriber::connected);
    }

    public void unsubscribe(SubscriberKit subscriber) {
        if (subscriber == null) return;
        subscriber.session = null;
    }

    /**
     * Does nothing here; in the real SDK this call, made when the activity pauses, pauses the
     * video of the session's publisher and subscribers.
     */
    public void onPause() {
    }

    /**
     * Does nothing here; in the real SDK it resumes the video that onPause paused.
     */
    public void onResume() {
    }

    private static void background(String method, String path, JSONObject body) {
        new Thread(() -> {
            try {
                MediaLink.call(method, path, body);
            } catch (Exception ignored) {
                // The media server is gone: nothing to tell a session that is leaving.
            }
        }, "opentok-request").start();
    }
}
