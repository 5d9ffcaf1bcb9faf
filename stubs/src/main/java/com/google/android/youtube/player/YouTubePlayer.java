// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, not served):
// the player contract with the members that the callers use.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    /**
     * Only four reasons are declared here, while the real API's ErrorReason has more, such as
     * NETWORK_ERROR, NOT_PLAYABLE and INTERNAL_ERROR.
     */
    enum ErrorReason {
        UNKNOWN,
        UNAUTHORIZED_OVERLAY,
        PLAYER_VIEW_NOT_VISIBLE,
        EMBEDDING_DISABLED,
    }

    enum PlayerStyle {
        DEFAULT,
        MINIMAL,
        CHROMELESS,
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    void setPlayerStyle(PlayerStyle style);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void cueVideo(String videoId);

    void play();

    void pause();

    void seekToMillis(int millis);

    int getDurationMillis();

    int getCurrentTimeMillis();

    void release();
}
