package elroro.tiles

import elroro.content.ResourceItem
import elroro.viewmodel2.ObservableViewModel

/** A large tile of the vaccination resources list: a resource shown with its heading and picture. */
class VaccinationCardModel(val index: Int) : ObservableViewModel() {
    override val isCollapsed: Boolean get() = false

    var item: ResourceItem? = null
    var heading: String? = null
    var title: String? = null
    var label: String? = null
    var thumbnailUrl: String? = null
    var imageUrl: String? = null
    var isVideo: Boolean? = null

    /** Called with item when the tile is tapped. */
    var onClick: ((ResourceItem?) -> Unit)? = null
}
