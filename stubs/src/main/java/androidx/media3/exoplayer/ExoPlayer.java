// Stand-in for AndroidX Media3 (androidx.media3, not served by the registry): the player with the
// called members. It keeps the playlist position and settings but has no media engine, so it
// fetches and plays nothing.
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackSelectionParameters;

/**
 * Only the player members the app calls; the builder ignores its context and returns a
 * StandInPlayer, which keeps item, index, position and settings in fields and loads no media.
 */
public interface ExoPlayer {
    long getCurrentPosition();

    int getCurrentMediaItemIndex();

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    void setMediaItem(MediaItem mediaItem);

    MediaItem getCurrentMediaItem();

    TrackSelectionParameters getTrackSelectionParameters();

    void setTrackSelectionParameters(TrackSelectionParameters parameters);

    void seekToDefaultPosition(int mediaItemIndex);

    void seekTo(int mediaItemIndex, long positionMs);

    void prepare();

    void release();

    final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ExoPlayer build() {
            return new StandInPlayer();
        }
    }

    final class StandInPlayer implements ExoPlayer {
        private MediaItem item;
        private int index;
        private long position;
        private boolean playWhenReady;
        private boolean released;
        private TrackSelectionParameters parameters = TrackSelectionParameters.getDefaults();

        /**
         * Unlike Media3, the position never advances during playback; only a seek or a new item
         * changes it.
         */
        public long getCurrentPosition() { return position; }

        public int getCurrentMediaItemIndex() { return index; }

        public boolean getPlayWhenReady() { return playWhenReady; }

        public void setPlayWhenReady(boolean playWhenReady) { this.playWhenReady = playWhenReady; }

        public void setMediaItem(MediaItem mediaItem) { item = mediaItem; index = 0; position = 0; }

        public MediaItem getCurrentMediaItem() { return item; }

        public TrackSelectionParameters getTrackSelectionParameters() { return parameters; }

        public void setTrackSelectionParameters(TrackSelectionParameters parameters) { this.parameters = parameters; }

        public void seekToDefaultPosition(int mediaItemIndex) { index = mediaItemIndex; position = 0; }

        public void seekTo(int mediaItemIndex, long positionMs) { index = mediaItemIndex; position = positionMs; }

        public void prepare() {
            if (released) throw new IllegalStateException("player released");
        }

        public void release() { released = true; }
    }
}
