// Stand-in for the OpenTok video SDK (com.opentok.android): the publisher with the called members.
// Its video is a placeholder view (there is no camera or media engine); the statistics listeners
// get the samples and reports that the stand-in can give (counters of what was published: none).
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class PublisherKit {
    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    public interface PublisherRtcStatsReportListener {
        void onRtcStatsReport(PublisherKit publisher, PublisherRtcStats[] stats);
    }

    public interface AudioStatsListener {
        void onAudioStats(PublisherKit publisher, PublisherAudioStats[] stats);
    }

    public interface VideoStatsListener {
        void onVideoStats(PublisherKit publisher, PublisherVideoStats[] stats);
    }

    /** The RTC statistics report (a JSON array) of the publisher's link to one subscriber. */
    public static class PublisherRtcStats {
        public String connectionId;
        public String jsonArrayOfReports;
    }

    /** Cumulative audio counters of a publisher stream at one moment (times in ms since the epoch). */
    public static class PublisherAudioStats {
        public String connectionId;
        public String subscriberId;
        public long audioPacketsLost;
        public long audioPacketsSent;
        public long audioBytesSent;
        public double timeStamp;
        public double startTime;
    }

    /** Cumulative video counters of a publisher stream at one moment (times in ms since the epoch). */
    public static class PublisherVideoStats {
        public String connectionId;
        public String subscriberId;
        public long videoPacketsLost;
        public long videoPacketsSent;
        public long videoBytesSent;
        public double timeStamp;
        public double startTime;
    }

    protected final Context context;
    private final String name;
    private final BaseVideoRenderer renderer;
    Session session;
    Stream stream;
    private PublisherListener publisherListener;
    private PublisherRtcStatsReportListener rtcStatsReportListener;
    private AudioStatsListener audioStatsListener;
    private VideoStatsListener videoStatsListener;
    private boolean publishVideo = true;
    private boolean publishAudio = true;
    protected boolean frontCamera = true;

    protected PublisherKit(Context context, String name) {
        this.context = context;
        this.name = name;
        TextView view = new TextView(context);
        view.setBackgroundColor(Color.rgb(38, 50, 56));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        this.renderer = new BaseVideoRenderer(view);
        showCamera();
    }

    protected void showCamera() {
        ((TextView) renderer.getView()).setText(publishVideo ? (frontCamera ? "Camera (front)" : "Camera (back)") : "Camera off");
    }

    public String getName() {
        return name;
    }

    public Session getSession() {
        return session;
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        return renderer.getView();
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
    }

    public void setRtcStatsReportListener(PublisherRtcStatsReportListener listener) {
        rtcStatsReportListener = listener;
    }

    public void setAudioStatsListener(AudioStatsListener listener) {
        audioStatsListener = listener;
    }

    public void setVideoStatsListener(VideoStatsListener listener) {
        videoStatsListener = listener;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
        showCamera();
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    /** Asks for the RTC statistics of the publisher's links; the report comes to the listener. */
    public void getRtcStatsReport() {
        if (rtcStatsReportListener == null || session == null || session.getConnection() == null) return;
        PublisherRtcStats stats = new PublisherRtcStats();
        stats.connectionId = session.getConnection().getConnectionId();
        stats.jsonArrayOfReports = "[]";
        rtcStatsReportListener.onRtcStatsReport(this, new PublisherRtcStats[]{stats});
    }

    void streamCreated(Stream stream) {
        this.stream = stream;
        if (publisherListener != null) publisherListener.onStreamCreated(this, stream);
    }

    void streamDestroyed() {
        Stream gone = stream;
        stream = null;
        if (publisherListener != null) publisherListener.onStreamDestroyed(this, gone);
    }

    void error(OpentokError error) {
        if (publisherListener != null) publisherListener.onError(this, error);
    }
}
