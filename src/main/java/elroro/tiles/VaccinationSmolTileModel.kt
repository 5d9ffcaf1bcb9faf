package elroro.tiles

import elroro.content.ResourceItem
import elroro.viewmodel2.ObservableViewModel

/** A small tile of the vaccination resources list: a resource's title and its link text. */
class VaccinationSmolTileModel(val index: Int) : ObservableViewModel() {
    override val isCollapsed: Boolean get() = false

    var item: ResourceItem? = null
    var title: String? = null
    var label: String? = null
    var imageUrl: String? = null

    /** Called with item when the tile is tapped. */
    var onClick: ((ResourceItem?) -> Unit)? = null
}
