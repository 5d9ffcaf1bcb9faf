/*
 * Base view model for map and list cards that sit at a location. It holds the card's list position
 * and the user's location, and derives bindable display text from them. Subclasses supply the pin
 * color, the image URL, the name and the subtitle.
 */
package elroro.cards

import android.location.Location
import androidx.databinding.Bindable
import elroro.dialogs.formatDistanceMiles
import elroro.viewmodel2.ObservableViewModel

abstract class LocationCard(
    private val distanceFormat: String = "",
    var location: Location = Location("")
) :
    ObservableViewModel() {

    @Bindable
    open var position = 0
        set(value) {
            field = value
            // A position change notifies two bindings, because positionText is derived from
            // position.
            notifyPropertyChanged(104)
            notifyPropertyChanged(47)
        }

    abstract val pinColor: Int

    open var name = ""
    open var subtitle: String = ""

    abstract val imageUrl: String
    override val isCollapsed
        get() = true

    @Bindable
    var userLocation: Location? = null
        set(value) {
            field = value
            notifyPropertyChanged(48)
        }

    val positionText
        /**
         * Shown one-based: position 0 displays as "1. ".
         */
        @Bindable get() = "${position + 1}. "

    val distance
        /**
         * Stays empty until userLocation is set; setting userLocation notifies the binding so the
         * text appears.
         */
        @Bindable get() = userLocation?.let { String.format(distanceFormat, location.formatDistanceMiles(it, distanceFormat)) } ?: ""

    val hasTitle: Boolean
        /**
         * True only when the subclass gives a non-blank imageUrl.
         */
        @Bindable get() = !imageUrl.isNullOrBlank()
}
