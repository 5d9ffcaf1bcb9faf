// Stand-in for the OpenTok video SDK (com.opentok.android): the publisher's network statistics samples.
package com.opentok.android;

public class PublisherKit {
    /** Cumulative audio counters of a publisher stream at one moment (times in ms since the epoch). */
    public static class PublisherAudioStats {
        public long audioPacketsLost;
        public long audioPacketsSent;
        public long audioBytesSent;
        public double timeStamp;
        public double startTime;
    }

    /** Cumulative video counters of a publisher stream at one moment (times in ms since the epoch). */
    public static class PublisherVideoStats {
        public long videoPacketsLost;
        public long videoPacketsSent;
        public long videoBytesSent;
        public double timeStamp;
        public double startTime;
    }
}
