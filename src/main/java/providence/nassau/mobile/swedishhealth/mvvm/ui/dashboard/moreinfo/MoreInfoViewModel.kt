/*
 * Holds the version label and environmentName for data binding; each setter stores the value and
 * then notifies by field id, so bound views refresh.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.moreinfo

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

class MoreInfoViewModel : BaseObservable() {

    // Data binding field id of versionText
    @get:Bindable
    var versionText = ""
        set(value) {
            field = value
            notifyPropertyChanged(161)
        }

    // Data binding field id of environmentName
    @get:Bindable
    var environmentName = ""
        set(value) {
            field = value
            notifyPropertyChanged(94)
        }
}
