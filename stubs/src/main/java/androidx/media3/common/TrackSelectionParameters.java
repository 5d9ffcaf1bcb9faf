// Stand-in for AndroidX Media3 (androidx.media3, not served by the registry): the track choices
// that a player is given (largest video size, preferred audio language).
package androidx.media3.common;

/**
 * Keeps only a largest video size and a preferred audio language; the defaults allow any size and
 * no language, and the builder copies, changes and rebuilds them.
 */
public class TrackSelectionParameters {
    public final int maxVideoWidth;
    public final int maxVideoHeight;
    public final String preferredAudioLanguage;

    TrackSelectionParameters(int maxVideoWidth, int maxVideoHeight, String preferredAudioLanguage) {
        this.maxVideoWidth = maxVideoWidth;
        this.maxVideoHeight = maxVideoHeight;
        this.preferredAudioLanguage = preferredAudioLanguage;
    }

    public static TrackSelectionParameters getDefaults() {
        return new TrackSelectionParameters(Integer.MAX_VALUE, Integer.MAX_VALUE, null);
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    public static class Builder {
        private int maxVideoWidth;
        private int maxVideoHeight;
        private String preferredAudioLanguage;

        Builder(TrackSelectionParameters from) {
            maxVideoWidth = from.maxVideoWidth;
            maxVideoHeight = from.maxVideoHeight;
            preferredAudioLanguage = from.preferredAudioLanguage;
        }

        /** Standard definition: at most 1279 x 719. */
        public Builder setMaxVideoSizeSd() {
            maxVideoWidth = 1279;
            maxVideoHeight = 719;
            return this;
        }

        public Builder setPreferredAudioLanguage(String language) {
            preferredAudioLanguage = language;
            return this;
        }

        public TrackSelectionParameters build() {
            return new TrackSelectionParameters(maxVideoWidth, maxVideoHeight, preferredAudioLanguage);
        }
    }
}
