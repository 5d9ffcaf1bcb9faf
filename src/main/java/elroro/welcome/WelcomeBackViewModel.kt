/*
 * An observable view model for a welcome-back screen: each setter stores its value and notifies
 * data binding with a fixed property id, and displayName adds the city to the greeting. It also
 * injects a RequiredValidator through Koin, adds it as a child and sends a notification whenever
 * that validator changes.
 */
package elroro.welcome

import elroro.di.FormFieldKeys
import elroro.validation.RequiredValidator
import elroro.viewmodel2.CompositeViewModel
import org.koin.core.component.inject

class WelcomeBackViewModel(
    private val welcomeBack: String
) : CompositeViewModel() {

    var loading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(77)
        }

    var error: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(61)
        }

    var enabled: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(160)
        }

    var city: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(57)
        }

    /**
     * For example, welcomeBack "Welcome back" with city "Austin" gives "Welcome back, Austin", and
     * a blank city gives only the greeting.
     */
    val displayName: String
        get() = if (city.isBlank()) welcomeBack
        else "$welcomeBack, $city"

    /**
     * This is held in a field so that the same lambda instance is the one registered with the
     * validator.
     */
    val refreshCallback: () -> Unit = { notifyPropertyChanged(171) }

    /**
     * Resolved lazily by Koin under the named key, so the first access in init performs the
     * lookup.
     */
    private val viewModel: RequiredValidator by inject(FormFieldKeys.NoValidationPassword)

    init {
        // Property initializers run in declaration order, so refreshCallback is already set when
        // this line registers it.
        viewModel.addOnChangeCallback(refreshCallback)
        addChildren(
            viewModel
        )
    }

}
