package com.google.android.libraries.maps.z;

/**
 * Receives the width and height of a target.
 */
public interface zzd {
    /**
     * zzb calls this at once with Integer.MIN_VALUE for both arguments.
     */
    void zza(int width, int height);
}
