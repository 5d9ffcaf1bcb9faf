// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, not served):
// the player contract, here only the type of the reasons a player reports a playback error,
// which the callers only pass on.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    enum ErrorReason {
        ;
    }
}
