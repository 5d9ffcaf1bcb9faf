/*
 * Draws titled pins on a Google map and keeps one of them selected. Markers are keyed by title. A
 * selected marker swaps to the large pin with selectedColor text and a higher z-index. Deselecting
 * restores the small pin with defaultColor text. Pins given a color resource id use tinted copies
 * of the two base bitmaps, cached per id. initialize must run before any other call, because it
 * sets the map, installs the click handler and clears existing markers.
 */
package elroro.clinics

import android.content.Context
import android.graphics.Bitmap
import android.location.Location

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.model.BitmapDescriptorFactory
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.MarkerOptions

import elroro.dialogs.drawCenteredText
import elroro.dialogs.tint
import elroro.o00.KoinComponent
import elroro.o00.get

class MarkerManager(
    private val smallPin: Bitmap,
    private val largePin: Bitmap,
    @ColorInt val defaultColor: Int,
    @ColorInt val selectedColor: Int
) : KoinComponent {

    /**
     * Set only by initialize; any use before it throws UninitializedPropertyAccessException.
     */
    private lateinit var googleMap: GoogleMap
    private var onMarkerSelected: ((title: String) -> Unit)? = null
    /**
     * Maps a color resource id to a pair of tinted bitmaps, with the small pin first and the large
     * pin second.
     */
    private val pinBitmaps = mutableMapOf<Int, Pair<Bitmap, Bitmap>>()
    /**
     * Adding a title that already exists replaces its entry, so each title maps to at most one
     * marker.
     */
    private val markersByTitle = mutableMapOf<String, MarkerEntry>()

    internal class MarkerEntry(
        var marker: Marker,
        var pinId: Int?
    )

    private var selectedMarker: MarkerEntry? = null

    fun initialize(
        googleMap: GoogleMap,
        onMarkerSelected: ((title: String) -> Unit)?
    ) {
        this.googleMap = googleMap
        this.onMarkerSelected = onMarkerSelected

        installMarkerClickListener()

        clearAll()
    }

    fun addMarker(title: String, location: Location, select: Boolean, @ColorRes pinId: Int?) {
        // Must run before getSmallPin, which throws if the tinted pair for a non-null pinId is not
        // cached.
        ensurePinBitmaps(pinId)

        val options = MarkerOptions()
            .title(title)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    getSmallPin(pinId)
                        .drawCenteredText(get(), title, defaultColor)
                )
            )
            .position(
                LatLng(
                    location.latitude,
                    location.longitude
                )
            )

        // Removes any old map marker with this title so it does not stay drawn beside the new one.
        markersByTitle[title]?.marker?.remove()

        val marker = googleMap.addMarker(options)
        markersByTitle[title] = MarkerEntry(
            marker,
            pinId
        )

        if (select) {
            selectMarkerByTitle(title)
        }
    }

    fun getMarkerPosition(title: String): LatLng? {
        return markersByTitle[title]?.marker?.position
    }

    fun isMarkerSelected(title: String): Boolean {
        val marker = markersByTitle[title] ?: return false
        // MarkerEntry does not override equals, so this compares identity. Only the exact stored
        // entry counts as selected.
        return marker == selectedMarker
    }

    private fun ensurePinBitmaps(@ColorRes pinId: Int?) {
        pinId ?: return
        if (!pinBitmaps.containsKey(pinId)) {
            val color = get<Context>().getColor(pinId)
            // If either tint returns null, nothing is cached for this id. A later getSmallPin or
            // getLargePin call with it then throws.
            val smallPin = this.smallPin.tint(color) ?: return
            val largePin = this.largePin.tint(color) ?: return
            pinBitmaps[pinId] = Pair(smallPin, largePin)
        }
    }

    fun clearAll() {
        markersByTitle.clear()
        // The map is cleared together with the title map, so no entry points to a marker the map
        // no longer holds.
        googleMap.clear()

        selectedMarker = null
    }

    fun selectMarkerByTitle(title: String) {
        val marker = markersByTitle[title] ?: return
        selectMarker(marker)
    }

    fun deselectMarker() {
        // Reverts the current selection to the small pin, default text color and z-index 0. It
        // does nothing when nothing is selected.
        selectedMarker?.apply {
            marker.setIcon(
                BitmapDescriptorFactory.fromBitmap(
                    getSmallPin(pinId)
                        .drawCenteredText(get(), marker.title, defaultColor)
                )
            )
            marker.zIndex = 0f
        }

        selectedMarker = null
    }

    private fun installMarkerClickListener() {
        googleMap.setOnMarkerClickListener(::onMarkerClick)
    }

    private fun onMarkerClick(marker: Marker): Boolean {
        selectMarkerByTitle(marker.title)
        // Returning true marks the click as consumed, so the map does not run its default marker
        // click handling.
        return true
    }

    private fun selectMarker(marker: MarkerEntry) {
        // The callback fires on every selection, the first one and reselecting the same one too.
        onMarkerSelected?.invoke(marker.marker.title)

        // The previous selection is shrunk before the new one is enlarged. When the same marker is
        // reselected, it is shrunk and then enlarged again.
        deselectMarker()

        marker.marker.apply {
            setIcon(
                BitmapDescriptorFactory.fromBitmap(
                    getLargePin(marker.pinId).drawCenteredText(get(), title, selectedColor)
                )
            )
            // Z-index 1 draws the selected pin above the unselected ones, which sit at 0.
            zIndex = 1f
        }

        selectedMarker = marker
    }

    private fun getLargePin(@ColorRes pinId: Int?): Bitmap {
        return if (pinId != null) {
            // A non-null pinId needs a cached pair; there is no fallback to the untinted bitmap.
            pinBitmaps[pinId]?.second ?: throw Throwable("Missing large pin for $pinId")
        } else {
            largePin
        }
    }

    /**
     * A null pinId uses the untinted base bitmap.
     */
    private fun getSmallPin(@ColorRes pinId: Int?): Bitmap {
        return if (pinId != null) {
            pinBitmaps[pinId]?.first ?: throw Throwable("Missing small pin for $pinId")
        } else {
            smallPin
        }
    }
}
