// Stand-in for the OpenTok video SDK (com.opentok.android): the subscriber's network statistics samples.
package com.opentok.android;

public class SubscriberKit {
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
}
