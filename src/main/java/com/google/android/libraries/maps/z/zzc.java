package com.google.android.libraries.maps.z;

import com.google.android.libraries.maps.v.zzj;

/**
 * A target that receives a loaded resource of type {@code R}.
 *
 * @param <R> The type of resource that will be delivered.
 */
public interface zzc<R> extends zzj {
    void zza(com.google.android.libraries.maps.y.zzd request);

    void zza(zzd callback);

    /**
     * zzb leaves this method and zzd() unimplemented, so its subclasses must supply both.
     */
    void zza(R resource);

    void zzd();

    void zze();

    com.google.android.libraries.maps.y.zzd zzf();

    void zzg();

    void zzh();
}
