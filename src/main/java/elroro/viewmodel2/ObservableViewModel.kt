/*
 * Base for bindable view models. It tracks a visibility state, an optional refresh action and an
 * enabled flag. isGone combines Gone visibility with the collapse state that each subclass
 * defines.
 */
package elroro.viewmodel2

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.bradavel.dna.core.mvvm.viewmodel.enums.VisibilityState
import org.elroro.BR
import org.koin.core.component.KoinComponent

abstract class ObservableViewModel : BaseObservable(), KoinComponent {
    @get:Bindable
    abstract val isCollapsed: Boolean

    @get:Bindable
    val isGone: Boolean
        get() = viewState == VisibilityState.Gone.viewState || isCollapsed

    val viewState: Int
        get() = visibilityState.viewState

    open var visibilityState: VisibilityState = VisibilityState.Visible
        set(value) {
            // Only BR.visibility is notified here, even though viewState and isGone also depend on
            // this value.
            field = value
            notifyPropertyChanged(BR.visibility)
        }

    var action: (() -> Unit)? = null
    open var enabled = true

    open fun refresh() {
        // A disabled model skips its action for one call and is only re-enabled, so the next
        // refresh runs normally.
        if (enabled) {
            action?.invoke()
            notifyPropertyChanged(BR.detailVisibility)
        } else {
            enabled = true
        }
    }
}
