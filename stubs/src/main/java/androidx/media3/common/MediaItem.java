// Stand-in for AndroidX Media3 (androidx.media3, not served by the registry): a media item is the
// address of what a player would play.
package androidx.media3.common;

public final class MediaItem {
    public final String uri;

    private MediaItem(String uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(uri);
    }
}
