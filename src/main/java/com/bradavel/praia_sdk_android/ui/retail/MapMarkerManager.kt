/*
 * Draws labelled pin markers on a Google Map and keys them by their text, so each label has at
 * most one marker. At most one marker is selected at a time. The selected marker gets the large
 * pin with larger text and zIndex 1, and all others use the small pin at zIndex 0. `init` must run
 * before any other call, because the map is `lateinit` and `init` also installs the click listener
 * that routes taps into selection. For color resources, tinted pin pairs are built once, cached by
 * resource id and reused whenever markers are added or selected.
 */
package com.bradavel.praia_sdk_android.ui.retail

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import androidx.annotation.ColorRes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.exts.drawText
import com.bradavel.praia_sdk_android.exts.tint

/**
 * `smallPin` and `largePin` are the untinted base bitmaps. `textSize` labels normal markers and
 * `selectedTextSize` labels the selected one.
 */
class MapMarkerManager(
    val smallPin: Bitmap,
    val largePin: Bitmap,
    val textSize: Int,
    val selectedTextSize: Int
) : KoinAware {
    /**
     * Reading this before `init` throws `UninitializedPropertyAccessException`, so even
     * `clearMarkers` needs `init` first.
     */
    private lateinit var googleMap: GoogleMap

    /**
     * The cache is never cleared, not even by `clearMarkers`, so tinted pins outlive the markers
     * that used them.
     */
    private val pinsByColor: MutableMap<Int, Pair<Bitmap, Bitmap>> =
        mutableMapOf()
    private val markersByTitle: MutableMap<String, MarkerEntry> = mutableMapOf()
    private var selectedEntry: MarkerEntry? = null

    /**
     * The callback is stored before the click listener is set, and `clearMarkers` then drops any
     * entries left from an earlier map.
     */
    fun init(googleMap: GoogleMap, onMarkerSelected: ((String) -> Unit)? = null) {
        this.googleMap = googleMap
        this.onMarkerSelected = onMarkerSelected

        setMarkerClickListener()
        clearMarkers()
    }

    private var onMarkerSelected: ((String) -> Unit)? = null

    fun addMarker(
        text: String,
        location: Location,
        select: Boolean = false,
        @ColorRes colorResId: Int? = null
    ) {
        // This has to run before `getSmallPin`, which throws for a color id that is not cached.
        ensurePinsForColor(colorResId)
        val smallPin = getSmallPin(colorResId).drawText(
            getKoin().get<Context>(),
            text,
            textSize
        )

        val options = MarkerOptions()
            .title(text)
            .icon(smallPin?.let(BitmapDescriptorFactory::fromBitmap))
            .position(LatLng(location.latitude, location.longitude))

        // Replace any marker already shown for this text.
        markersByTitle[text]?.marker?.remove()

        // If the map returns no marker, no entry is stored, and a requested selection then finds
        // nothing to select.
        val marker = googleMap.addMarker(options)
        if (marker != null) {
            markersByTitle[text] = MarkerEntry(marker, colorResId = colorResId)
        }

        if (select) {
            selectMarkerByText(text)
        }
    }

    /**
     * Clears the title map and the map's markers together so entries never point at removed
     * markers; the pin cache stays.
     */
    fun clearMarkers() {
        markersByTitle.clear()
        googleMap.clear()
        selectedEntry = null
    }

    fun getMarkerLatLng(text: String): LatLng? {
        return markersByTitle[text]?.marker?.position
    }

    fun isSelected(text: String): Boolean {
        val entry = markersByTitle[text]
        // `MarkerEntry` does not override `equals`, so this is an identity check against the
        // current selection.
        return entry != null && entry == selectedEntry
    }

    fun selectMarker(entry: MarkerEntry) {
        entry.marker.title?.let { onMarkerSelected?.invoke(it) }

        // This shrinks the old selection first. `selectedEntry` is set only afterwards, because
        // `clearSelection` resets it to null.
        clearSelection()
        entry.marker.apply {
            setIcon(
                title?.let {
                    getLargePin(entry.colorResId)
                        .drawText(getKoin().get<Context>(), it, selectedTextSize)
                        ?.let(BitmapDescriptorFactory::fromBitmap)
                }
            )
            zIndex = 1f
        }
        selectedEntry = entry
    }

    fun clearSelection() {
        selectedEntry?.let {
            it.marker.apply {
                setIcon(
                    title?.let {
                        // The pin color comes from the entry being deselected, so tinted markers
                        // return to their own small tinted pin.
                        getSmallPin(selectedEntry?.colorResId)
                            .drawText(getKoin().get<Context>(), it, textSize)
                            ?.let(BitmapDescriptorFactory::fromBitmap)
                    }
                )
                zIndex = 0f
            }
        }
        selectedEntry = null
    }

    fun selectMarkerByText(text: String) {
        markersByTitle[text]?.let(::selectMarker)
    }

    /**
     * A null id gives the base pin. Any other id must already be cached by `ensurePinsForColor`,
     * or a `Throwable` is thrown.
     */
    fun getSmallPin(@ColorRes colorResId: Int?): Bitmap {
        return when (colorResId) {
            null -> smallPin
            else -> {
                pinsByColor[colorResId]?.first
                    ?: throw Throwable("Missing small pin for $colorResId")
            }
        }
    }

    fun getLargePin(@ColorRes colorResId: Int?): Bitmap {
        return when (colorResId) {
            null -> largePin
            else -> {
                pinsByColor[colorResId]?.second
                    ?: throw Throwable("Missing large pin for $colorResId")
            }
        }
    }

    // Caches tinted small and large pins for a color resource.
    fun ensurePinsForColor(@ColorRes colorResId: Int?) {
        if (colorResId == null || pinsByColor.containsKey(colorResId)) {
            return
        }

        val color = getKoin().get<Context>().getColor(colorResId)
        // If tinting returns null, nothing is cached, so later pin lookups for this color throw.
        val smallPin = smallPin.tint(color) ?: return
        val largePin = largePin.tint(color) ?: return
        pinsByColor[colorResId] = Pair(smallPin, largePin)
    }

    fun setMarkerClickListener() {
        googleMap.setOnMarkerClickListener {
            it.title?.let(::selectMarkerByText)
            // Returning true consumes the click, so the map's default camera move and info window
            // do not happen.
            true
        }
    }

    /**
     * Its fields are mutable, and it keeps the color id so pins can be redrawn in the marker's own
     * color when selection changes.
     */
    class MarkerEntry(var marker: Marker, var colorResId: Int?)
}
