// Stand-in for the OpenTok video SDK (com.opentok.android): the subscriber with the called members.
// The subscribed stream is shown by a placeholder view naming it (there is no media engine).
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Keeps the stream, the listeners it is given, and a renderer around a placeholder view.
 * connected() reports a connection only once a session is set. The stream, audio-stats and
 * video-stats listeners are stored but never called here, unlike OpenTok, which reports subscriber
 * statistics while the subscription runs.
 */
public class SubscriberKit {
    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    public interface StreamListener {
        void onReconnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);
    }

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    public interface SubscriberRtcStatsReportListener {
        void onRtcStatsReport(SubscriberKit subscriber, String jsonArrayOfReports);
    }

    public interface AudioStatsListener {
        void onAudioStats(SubscriberKit subscriber, SubscriberAudioStats stats);
    }

    public interface VideoStatsListener {
        void onVideoStats(SubscriberKit subscriber, SubscriberVideoStats stats);
    }

    /** Cumulative audio counters of a subscribed stream at one moment (time in ms since the epoch). */
    public static class SubscriberAudioStats {
        public long audioPacketsLost;
        public int audioPacketsReceived;
        public long audioBytesReceived;
        public double timeStamp;
    }

    /** Cumulative video counters of a subscribed stream at one moment (time in ms since the epoch). */
    public static class SubscriberVideoStats {
        public long videoPacketsLost;
        public int videoPacketsReceived;
        public long videoBytesReceived;
        public double timeStamp;
    }

    private final Stream stream;
    private final BaseVideoRenderer renderer;
    Session session;
    private SubscriberListener subscriberListener;
    private StreamListener streamListener;
    private VideoListener videoListener;
    private SubscriberRtcStatsReportListener rtcStatsReportListener;
    private AudioStatsListener audioStatsListener;
    private VideoStatsListener videoStatsListener;

    protected SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        TextView view = new TextView(context);
        view.setBackgroundColor(Color.rgb(21, 101, 192));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        String name = stream == null ? "" : stream.getName();
        view.setText(name == null || name.isEmpty() ? "Video" : name);
        this.renderer = new BaseVideoRenderer(view);
    }

    public Stream getStream() {
        return stream;
    }

    public Session getSession() {
        return session;
    }

    public View getView() {
        return renderer.getView();
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public void setSubscriberListener(SubscriberListener listener) {
        subscriberListener = listener;
    }

    public void setStreamListener(StreamListener listener) {
        streamListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setRtcStatsReportListener(SubscriberRtcStatsReportListener listener) {
        rtcStatsReportListener = listener;
    }

    public void setAudioStatsListener(AudioStatsListener listener) {
        audioStatsListener = listener;
    }

    public void setVideoStatsListener(VideoStatsListener listener) {
        videoStatsListener = listener;
    }

    /** Asks for the RTC statistics of the subscription; the report comes to the listener. */
    public void getRtcStatsReport() {
        // Answers at once with an empty report array, and only once a session is set, whereas
        // OpenTok sends the collected RTC statistics of the subscription.
        if (rtcStatsReportListener != null && session != null) rtcStatsReportListener.onRtcStatsReport(this, "[]");
    }

    void connected() {
        // Nothing is reported before a session is set; after that, onConnected and
        // onVideoDataReceived follow at once, though no video ever arrives.
        if (session == null) return;
        if (subscriberListener != null) subscriberListener.onConnected(this);
        if (videoListener != null) videoListener.onVideoDataReceived(this);
    }
}
