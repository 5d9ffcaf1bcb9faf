/*
 * A generic form input view model that drives data binding. Assigning value runs validate, which
 * by default calls refresh. That refresh runs the base refresh and, while the field is enabled,
 * updates showError from isGone. The error text and the status icon are derived from showError,
 * valid and enabled.
 */
package elroro.viewmodel2

import androidx.databinding.Bindable
import com.bradavel.dna.core.R
import org.elroro.BR

abstract class FormField<T>(
    errorMessage: String = ""
) : ObservableViewModel() {

    var value: T? = null
        set(value) {
            // Validation runs before value is notified, so showError is already updated when
            // observers of value react.
            field = value
            validate()
            notifyPropertyChanged(BR.value)
        }

    private var errorMessage: String = errorMessage

    /**
     * Empty whenever showError is false, so a stored message stays hidden until an error is shown.
     */
    @get:Bindable
    val errorText: String
        get() = if (showError) errorMessage else ""

    var flags: Int = 16384
        set(value) {
            field = value
            notifyPropertyChanged(BR.flags)
        }

    /**
     * Ors in 0x4000, so with the default flags of 16384 (0x4000) the result equals flags.
     */
    @get:Bindable
    val flagsWithError: Int
        get() = flags or 0x4000

    @get:Bindable
    var showError: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.showError)
            // errorText is derived from showError, so it must be re-notified as well.
            notifyPropertyChanged(BR.errorText)
        }

    @get:Bindable
    var valid: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.valid)
            // valid feeds the status icon, so iconVisibility is notified too.
            notifyPropertyChanged(BR.iconVisibility)
        }

    open fun requireValue(): T =
        if (value == null) {
            // A null value throws a plain Exception rather than returning a nullable.
            throw Exception("Value is null")
        } else {
            value!!
        }

    fun setErrorMessage(value: String?) {
        this.errorMessage = value ?: ""
        notifyPropertyChanged(BR.errorText)
    }

    open fun validate() {
        refresh()
    }

    @Bindable
    fun getIconRes(): Int {
        // The red or green icon appears only when the field is both enabled and valid. Otherwise a
        // transparent color resource id is returned.
        val iconRes = if (enabled && valid) {
            if (showError) {
                R.drawable.ic_error_red_24dp
            } else {
                R.drawable.ic_check_circle_green_24dp
            }
        } else {
            R.color.transparent
        }
        return iconRes
    }

    @get:Bindable
    override val isCollapsed: Boolean
        get() {
            // Each read sends an iconVisibility notification and reports collapsed.
            notifyPropertyChanged(BR.iconVisibility)
            return true
        }

    override fun refresh() {
        super.refresh()
        if (enabled) {
            showError = !isGone
        }
    }
}
