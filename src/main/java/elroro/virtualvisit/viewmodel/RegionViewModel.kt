/*
 * View model for a region screen: its title, description, enabled and loading properties each
 * notify data binding when set, and it resolves a region code. It obtains an InputModel from Koin,
 * adds that model as a child, and re-notifies one binding field whenever the model reports a
 * change.
 */
package elroro.virtualvisit.viewmodel

import androidx.databinding.Bindable
import elroro.input.InputModel
import elroro.viewmodel2.CompositeViewModel
import kotlin.LazyThreadSafetyMode

// The numbers passed to notifyPropertyChanged are generated data-binding field ids.
class RegionViewModel : CompositeViewModel() {
    @Bindable
    var description: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(45)
        }

    @Bindable
    var enabled: Boolean = true
        set(value) {
            field = value
            notifyPropertyChanged(135)
        }

    @Bindable
    var loading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(77)
        }

    @Bindable
    var title: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(158)
        }

    private var regionCode = ""

    private val service: InputModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<InputModel>()
    }

    private val refreshListener: () -> Unit = {
        notifyPropertyChanged(171)
    }

    init {
        // Reading service here forces the lazy Koin lookup during construction.
        service.addChangeListener(refreshListener)
        addChildren(service)
    }

    fun resolveRegionCode(): String {
        // A code set through setRegionCode wins. Otherwise the service's current region code is
        // used, falling back to the empty stored code when the service returns null.
        if (regionCode.isNotEmpty())
            return regionCode
        return service.service()?.regionCode ?: regionCode
    }

    fun setRegionCode(code: String) {
        regionCode = code
    }
}
