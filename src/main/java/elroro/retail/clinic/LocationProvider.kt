/*
 * Abstracts location access: a permission check, a fallback location and two ways to obtain a
 * location.
 */
package elroro.retail.clinic

import android.location.Location
import elroro.gs.p

interface LocationProvider {
  fun hasLocationPermission(): Boolean
  fun getDefaultLocation(): Location
  fun observeLocation(): p<Location>
  fun getLocation(): p<Location>
}
