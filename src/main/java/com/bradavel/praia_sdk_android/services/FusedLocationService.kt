/*
 * Serves device location as RxJava Singles on top of the fused location provider, and falls back
 * to a cached default location when permission is missing, no last location exists or a live fix
 * is late. Live updates are reference-counted: the first subscription to observeLocationUpdates
 * starts provider requests and the last release stops them. Provider callbacks arrive on the main
 * looper and go into one PublishSubject that every subscriber reads from.
 */
package com.bradavel.praia_sdk_android.services

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.bradavel.praia_sdk_android.dal.exts.applyDownstreamTransform
import com.bradavel.praia_sdk_android.dal.exts.applyUpstreamTransform
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

internal class FusedLocationService(
    applicationContext: Context
) : LocationService {

    private val fusedClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(applicationContext)
    /**
     * Counts the live subscriptions to observeLocationUpdates and is read and changed only while
     * synchronized on this service; updates run only while it is above zero.
     */
    private var subscriberCount: Int = 0
    /**
     * The subject keeps no replay, so a subscriber sees only locations delivered after it
     * subscribes.
     */
    private val locationSubject: PublishSubject<Location> = PublishSubject.create()
    /**
     * Asks for a fix about every 5 s at balanced power accuracy and accepts fixes as often as
     * every 1 s.
     */
    private val locationRequest: LocationRequest = LocationRequest()
        .apply {
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            interval = 5000L
            fastestInterval = 1000L
        }
    private val context = applicationContext
    /**
     * This is a val, so every cached-location fallback returns this same DefaultLocation instance.
     */
    private val lastLocation: Location = DefaultLocation()

    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.locations.forEach {
                this@FusedLocationService.locationSubject.onNext(it)
            }
        }
    }

    override fun hasLocationPermission() =
        androidx.core.content.ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Without permission it emits the cached location at once. With permission it reads the
     * provider's last known location, and a provider failure becomes an error on the Single rather
     * than a fallback.
     */
    override fun requestLocation(): Single<Location> = when {
        this.hasLocationPermission() -> Single.create { subscribeLastLocation(it) }
        else -> Single.just(this.getCachedLocation())
    }

    private fun subscribeLastLocation(emitter: SingleEmitter<Location>) {
        this.fusedClient
            .lastLocation
            .addOnSuccessListener(LocationSuccessHandler(emitter, this))
            .addOnFailureListener { emitter.onError(it) }
    }

    /**
     * Implements the function type by delegating to a lambda; a null last location is replaced by
     * the cached one before success is emitted.
     */
    private class LocationSuccessHandler(
        val emitter: SingleEmitter<Location>,
        val service: FusedLocationService
    ) : (Location?) -> Unit by { loc ->
        val locationOrCached = loc ?: service.getCachedLocation()
        emitter.onSuccess(locationOrCached)
    }

    override fun getCachedLocation(): Location = this.lastLocation

    /**
     * Takes the first live update. If none comes within 20 s, the timeout error is turned into the
     * cached location, and single() supplies it too if the stream ends empty. Without permission
     * no updates are requested, so the call resolves to the cached location after the timeout.
     */
    override fun getLocation(): Single<Location> = observeLocationUpdates()
        .take(1)
        .timeout(20, TimeUnit.SECONDS)
        .onErrorReturn { this@FusedLocationService.getCachedLocation() }
        .single(this@FusedLocationService.getCachedLocation())

    private fun stopLocationUpdates() {
        if (this.hasLocationPermission()) {
            this.fusedClient.removeLocationUpdates(this.locationCallback)
        }
    }

    private fun startLocationUpdates() {
        if (this.hasLocationPermission()) {
            this.fusedClient.requestLocationUpdates(
                this.locationRequest,
                this.locationCallback,
                Looper.getMainLooper()
            )
        }
    }

    private fun observeLocationUpdates(): Observable<Location> {
        // Makes release decrement at most once per subscription, since doOnDispose and doFinally
        // can both fire for one subscriber; a second decrement could stop updates under another
        // subscriber.
        var hasDisposed = false

        fun release() {
            synchronized(this@FusedLocationService) {
                if (hasDisposed) {
                    return
                }

                hasDisposed = true
                this@FusedLocationService.subscriberCount -= 1

                if (this.subscriberCount == 0) {
                    this.stopLocationUpdates()
                }
            }
        }

        return this.locationSubject
            .applyUpstreamTransform()
            .applyDownstreamTransform()
            .doOnSubscribe {
                // Example: the first subscriber sees 0, starts updates and raises the count to 1;
                // a second subscriber only raises it to 2; updates stop once release brings it
                // back to 0.
                synchronized(this@FusedLocationService) {
                    if (this.subscriberCount == 0) {
                        this.startLocationUpdates()
                    }
                    this@FusedLocationService.subscriberCount += 1
                }
            }.doOnDispose {
                release()
            }.doFinally {
                release()
            }
    }
}
