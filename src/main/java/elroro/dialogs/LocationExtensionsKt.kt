package elroro.dialogs

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import java.text.DecimalFormat

fun Location.formatDistanceMiles(location: Location, distanceFormat: String): String {
    // Distance is returned in meters, so convert to miles using 1 meter = 0.000621371192 miles
    val milesDistance = this.distanceTo(location) * 0.000621371192

    // One decimal place with the default locale's separator: 1609 m is 0.9998 miles, formatted
    // "1.0".
    val decimalFormat = DecimalFormat("0.0")
    return decimalFormat.format(milesDistance)
}

fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)
