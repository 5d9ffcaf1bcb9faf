/*
 * Base view model for list items, keeping the item's position index, its RecyclerView adapter and
 * an optional analytic event; setting the adapter notifies data binding.
 */
package elroro.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.bradavel.analytics.types.AnalyticEvent
import elroro.dashboard.DashboardAdapter
import elroro.viewmodel2.ObservableViewModel

open class ItemViewModel(val index: Int = 0) : ObservableViewModel() {
    var adapter: RecyclerView.Adapter<*>? = null
        set(value) {
            field = value
            // data binding property id of the adapter
            notifyPropertyChanged(72)
        }
    override val isCollapsed: Boolean
        get() {
            return true
        }

    var analyticEvent: AnalyticEvent? = null

    fun notifyAdapter(item: ItemViewModel, add: Boolean) {
        // Copied to a local so the smart cast to DashboardAdapter holds; any other adapter, or
        // null, does nothing.
        val adapter = adapter
        if (adapter is DashboardAdapter) {
            if (add) {
                adapter.addItem(item, item.index)
            } else {
                adapter.removeItem(item)
            }
        }
    }
}
