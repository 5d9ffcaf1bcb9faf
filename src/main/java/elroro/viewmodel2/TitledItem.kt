/*
 * A composite view model with a bindable title, count and expanded flag.
 */
package elroro.viewmodel2

import androidx.databinding.Bindable
import com.bradavel.dna.core.mvvm.viewmodel.enums.VisibilityState

abstract class TitledItem(
    @get:Bindable val title: String = "",
    @get:Bindable var count: Int = 0,
    @get:Bindable var expanded: Boolean = false
) : CompositeViewModel() {

    init {
        // Overrides the Visible default, so instances start hidden until visibilityState is
        // changed.
        visibilityState = VisibilityState.Gone
    }
}
