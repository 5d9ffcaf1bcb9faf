/*
 * Holds a help entry's title, description and link as bindable state, always reported as
 * collapsed.
 */
package elroro.settings

import elroro.viewmodel2.ObservableViewModel

class HelpInfoViewModel: ObservableViewModel() {

    override val isCollapsed: Boolean
        get() = true

    var title: String? = null

    var description: String? = null

    var url: String? = null
}
