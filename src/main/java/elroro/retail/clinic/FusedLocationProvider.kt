/*
 * Supplies device locations from the Google Play fused location client, falling back to one fixed
 * default location when permission is missing or no fix exists. The client's callback pushes every
 * reported location into locationSubject. getLocationObservable shares that source among
 * subscribers by reference counting under a lock on this provider: updates are requested when the
 * count leaves zero and removed when it returns to zero. observeLocation takes a separate path
 * that reads the client's last known location once, without starting updates. getLocation builds
 * on getLocationObservable and substitutes the default location in its trailing calls.
 */
package elroro.retail.clinic

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.services.DefaultLocation
import elroro.gs.k
import elroro.gs.p
import elroro.gs.q
import elroro.rx.observeOnMain
import elroro.rx.subscribeOnIo
import java.util.concurrent.TimeUnit

class FusedLocationProvider(context: Context) : LocationProvider {
  companion object

  /**
   * The same request object is reused by every startLocationUpdates call; balanced-power priority
   * trades some accuracy for battery use.
   */
  private val locationRequest: LocationRequest = LocationRequest().apply {
    interval = 5000  // 5 seconds
    fastestInterval = 1000 // 1 seconds
    priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
  }
  private val locationSubject: elroro.et.d<Location> = elroro.et.d.j0()
  private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
  /**
   * A batch may hold several locations, and each one is forwarded in order. The same callback
   * instance is passed to both request and remove, so removal matches the registration.
   */
  private val locationCallback = object : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
      locationResult.locations.forEach { location ->
        locationSubject.onNext(location)
      }
    }
  }
  /**
   * A single instance, returned by getDefaultLocation and used for every fallback in this class.
   */
  private val defaultLocation: Location = DefaultLocation()
  /**
   * Counts live subscriptions made through getLocationObservable and is only read or changed
   * inside synchronized blocks. For example, with two subscribers the count goes 0→1 (updates
   * start), then 1→2; when one ends it goes 2→1 with no effect, and when the other ends it goes
   * 1→0 and updates stop.
   */
  private var subscriberCount: Int = 0

  /**
   * Only fine location is checked, and the check uses the application context rather than the one
   * given to the constructor.
   */
  override fun hasLocationPermission(): Boolean = elroro.w2.a.a(
      SwedishHealthApplication.app.applicationContext,
      Manifest.permission.ACCESS_FINE_LOCATION
  ) == PackageManager.PERMISSION_GRANTED

  override fun getDefaultLocation(): Location = defaultLocation

  @SuppressLint("MissingPermission")
  override fun observeLocation(): p<Location> =
      if (hasLocationPermission()) {
        // If the client has no cached fix, it reports null, which LocationSuccessListener turns
        // into the default location; a failed task is passed to emitter.onError.
        p.d<Location> { emitter ->
          fusedLocationClient.lastLocation
              .addOnSuccessListener(LocationSuccessListener(emitter, this))
              .addOnFailureListener { e ->
                emitter.onError(e)
              }
        }
      } else {
        p.n(defaultLocation)
      }

  /**
   * Both trailing calls supply getDefaultLocation(), so the result carries the default location
   * rather than nothing when no device fix arrives.
   */
  override fun getLocation(): p<Location> =
      getLocationObservable()
          .W(1L)
          .X(20L, TimeUnit.SECONDS)
          .N { getDefaultLocation() }
          .O(getDefaultLocation())

  fun getLocationObservable(): k<Location> {
      // Created anew on each call, this flag makes the .l and .k blocks of that call decrement
      // subscriberCount at most once between them, even if both run.
      var disposeGuard = false
      return locationSubject
          .subscribeOnIo()
          .observeOnMain()
          .p {
              synchronized(this@FusedLocationProvider) {
                  // The check and the increment share one lock, so two concurrent subscribers
                  // cannot both see zero and request updates twice.
                  if (subscriberCount == 0) {
                      startLocationUpdates()
                  }
                  subscriberCount++
              }
          }
          .l {
              synchronized(this@FusedLocationProvider) {
                  if (!disposeGuard) {
                      disposeGuard = true
                      subscriberCount--
                      if (subscriberCount == 0) {
                          stopLocationUpdates()
                      }
                  }
              }
          }
          .k {
              synchronized(this@FusedLocationProvider) {
                  if (!disposeGuard) {
                      disposeGuard = true
                      subscriberCount--
                      if (subscriberCount == 0) {
                          stopLocationUpdates()
                      }
                  }
              }
          }
  }

  private fun stopLocationUpdates() {
      // Start and stop are both skipped without permission, yet subscriberCount still moves, so
      // the count stays balanced whether or not the client was ever called.
      if (hasLocationPermission()) {
          fusedLocationClient.removeLocationUpdates(locationCallback)
      }
  }

  @SuppressLint("MissingPermission")
  private fun startLocationUpdates() {
      if (hasLocationPermission()) {
          // Callbacks are delivered on the main looper, so onLocationResult runs on the main
          // thread.
          fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
      }
  }

  private class LocationSuccessListener(private val emitter: q<Location>, private val provider: FusedLocationProvider) : (Location?) -> Unit {
    override operator fun invoke(it: Location?) {
      emitter.onSuccess(it ?: provider.getDefaultLocation())
    }
  }
}
