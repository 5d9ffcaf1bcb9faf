/*
 * State of the dismissible banner under the main toolbar (bound by bx_activity_main): the item it
 * shows and whether the user closed it. Closing hides the banner until a new item is set.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.banner

import androidx.databinding.BaseObservable

/** One banner message and the page its tap opens. */
data class BannerItem(val text: String, val url: String?)

class BannerViewModel : BaseObservable() {
    private var item: BannerItem? = null
    private var closed = false

    fun getBannerItem(): BannerItem? = item

    fun setBannerItem(bannerItem: BannerItem?) {
        item = bannerItem
        closed = false
        notifyChange()
    }

    fun setBannerClosed(isClosed: Boolean) {
        closed = isClosed
        notifyChange()
    }

    fun isBannerVisible(): Boolean = item != null && !closed
}
