/*
 * The device location for finding nearby clinics; without permission or a fix, the default
 * location stands in.
 */
package com.bradavel.praia_sdk_android.services

import android.location.Location
import io.reactivex.rxjava3.core.Single

interface LocationService {
    fun hasLocationPermission(): Boolean
    fun requestLocation(): Single<Location>
    fun getCachedLocation(): Location
    fun getLocation(): Single<Location>
    fun getDefaultLocation(): Location = getCachedLocation()
}
