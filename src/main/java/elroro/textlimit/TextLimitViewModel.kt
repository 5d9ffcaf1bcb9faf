/*
 * Bindable view model for text entry with a character counter. It wraps an injected
 * TextInputViewModel as a child and turns that child's change events into a property notification.
 * Setting text updates counterText too; for example, "hello" gives "5/250".
 */
package elroro.textlimit

import androidx.databinding.Bindable
import elroro.textinput.TextInputViewModel
import elroro.viewmodel2.CompositeViewModel
import org.koin.core.component.inject

class TextLimitViewModel : CompositeViewModel() {
    @get:Bindable
    var loading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(77)
        }

    @get:Bindable
    var valid: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(90)
        }

    val maxLength = 250

    @get:Bindable
    var counterText: String = "0/$maxLength"
        set(value) {
            field = value
            notifyPropertyChanged(91)
        }

    private val countUpdater = {
        notifyPropertyChanged(171)
    }

    /**
     * Injection is lazy, but the init block reads this property, so a TextInputViewModel
     * definition must be resolvable at construction.
     */
    val viewModel: TextInputViewModel by inject()

    init {
        viewModel.addChangeListener(countUpdater)
        addChildren(viewModel)
    }

    @get:Bindable
    var text: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(182)
            counterText = "${value.length}/$maxLength"
        }

    @get:Bindable
    override var enabled: Boolean = true
}
