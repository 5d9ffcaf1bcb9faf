/*
 * Extensions on GoogleMap that place the camera either animated (animateCamera) or instantly
 * (moveCamera), centred on a coordinate at a zoom or fitted around points. The Location-based
 * variants unpack latitude and longitude and delegate to the coordinate variants.
 */
package elroro.dialogs

import android.location.Location
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

fun GoogleMap.animateCameraTo(latitude: Double, longitude: Double, zoom: Float) {
    animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom))
}

/**
 * Zoom defaults to 14 here, while moveCameraToLocation has no default, so its callers must pass
 * one.
 */
fun GoogleMap.animateCameraToLocation(location: Location, zoom: Float = 14f) {
    animateCameraTo(location.latitude, location.longitude, zoom)
}

fun GoogleMap.moveCameraTo(latitude: Double, longitude: Double, zoom: Float) {
    moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom))
}

fun GoogleMap.moveCameraToLocation(location: Location, zoom: Float) {
    moveCameraTo(location.latitude, location.longitude, zoom)
}

fun GoogleMap.fitCameraToBounds(userLocation: Location,
                                otherLocation: List<LatLng>,
                                width: Int = 0,
                                height: Int = 0,
                                padding: Int = 0) {
    // The user location is always included, so the bounds hold at least one point even when
    // otherLocation is empty.
    val boundsBuilder = LatLngBounds.builder().include(userLocation.toLatLng())

    otherLocation.forEach{ boundsBuilder.include(it) }

    // Only when both width and height are positive is the bounds fitted into that pixel box;
    // otherwise the map view's own size is used.
    moveCamera(
        if (width > 0 && height > 0)
            CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), width, height, padding)
        else
            CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding)
    )
}
