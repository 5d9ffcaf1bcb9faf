/*
 * Holds the flags for an auth screen and pushes each change to data binding from the setters. The
 * getters without setters derive their values from these flags. visible also drives the inherited
 * visibilityState. Setting loading to true clears failed. Because of that, a screen showing
 * failure returns to a loading state as soon as a new load starts.
 */
package elroro.app.setup

import androidx.databinding.Bindable
import com.bradavel.dna.core.mvvm.viewmodel.enums.VisibilityState
import elroro.settings.HelpInfoViewModel
import elroro.viewmodel2.CompositeViewModel

// Property ids passed to notifyPropertyChanged are the generated data binding ids.
class AuthViewModel : CompositeViewModel() {
    @get:Bindable
    var visible: Boolean = false
        set(value) {
            field = value
            // visibilityState follows visible one to one: true gives Visible, false gives Gone.
            if (value) {
                visibilityState = VisibilityState.Visible
            } else {
                visibilityState = VisibilityState.Gone
            }
            notifyPropertyChanged(142)
        }

    @get:Bindable
    var loading: Boolean = false
        set(value) {
            field = value

            // This goes through the failed setter, so its binding notifications fire too. Example:
            // with failed true, setting loading true makes isLoading flip from false to true.
            if (value)
                failed = false

            notifyPropertyChanged(123)
        }

    @get:Bindable
    val isLoading: Boolean get() = loading && !failed

    @get:Bindable
    val isReady: Boolean get() = ready && !dismissed

    @get:Bindable
    val isFailed: Boolean get() = failed

    @get:Bindable
    var message: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(158)
        }

    @get:Bindable
    val messageEvent: HelpInfoViewModel = HelpInfoViewModel()

    @get:Bindable
    var failed: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(128)
            // This repeats the id the loading setter sends, so bindings on it are re-read when
            // failed changes; isLoading depends on failed as well as loading.
            notifyPropertyChanged(123)
        }

    @get:Bindable
    var ready: Boolean = false
        set(value) {
            field = value
            // ready and dismissed send the same id, matching isReady, which combines both.
            notifyPropertyChanged(125)
        }

    @get:Bindable
    var dismissed: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(125)
        }

    init {
        // Starts Gone to agree with the initial visible value of false.
        visibilityState = VisibilityState.Gone
    }
}
