/*
 * Implements zzc with a width and height that are both Integer.MIN_VALUE, set once in the
 * constructor after zzo.zza accepts that pair; if it does not, construction throws an
 * IllegalArgumentException. zza(y.zzd) stores a request that zzf returns. Being abstract, it
 * leaves zza(T) and zzd() to subclasses.
 */
package com.google.android.libraries.maps.z;

import com.google.android.libraries.maps.ac.zzo;

/**
 * Base target with a fixed size whose lifecycle and load callbacks do nothing.
 */
public abstract class zzb<T> implements zzc<T> {
    /**
     * Holds the last object passed to zza(y.zzd); it is null until then and is returned unchanged
     * by zzf.
     */
    private com.google.android.libraries.maps.y.zzd zzc;
    private final int zza;
    private final int zzb;

    public zzb() {
        // The byte argument only selects the private constructor overload.
        this((byte) 0);
    }

    /**
     * Immediately reports the fixed width and height to the callback.
     */
    @Override
    public final void zza(zzd callback) {
        callback.zza(zza, zzb);
    }

    @Override
    public final com.google.android.libraries.maps.y.zzd zzf() {
        return zzc;
    }

    private zzb(byte unused) {
        if (!zzo.zza(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            throw new IllegalArgumentException(new StringBuilder(111)
                    .append("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: -2147483648 and height: -2147483648")
                    .toString());
        }
        zza = Integer.MIN_VALUE;
        zzb = Integer.MIN_VALUE;
    }

    @Override
    public final void zza(com.google.android.libraries.maps.y.zzd request) {
        zzc = request;
    }

    @Override
    public final void zza() {
    }

    @Override
    public final void zzb() {
    }

    @Override
    public final void zzc() {
    }

    @Override
    public final void zze() {
    }

    @Override
    public final void zzg() {
    }

    @Override
    public final void zzh() {
    }
}
