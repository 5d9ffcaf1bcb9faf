// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, not served):
// why starting a player failed. The callers only pass these values on.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    ;
}
