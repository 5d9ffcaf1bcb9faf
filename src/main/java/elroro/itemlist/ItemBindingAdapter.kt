/*
 * Adapter that inflates a different data-binding layout for each view-model type and keeps its
 * contents in step with selection changes. The constructor registers each initial item's index in
 * the inherited itemIds. createBinding picks the layout from the view model's runtime type, and
 * onSelectionChanged adds or removes items keyed by that same index.
 */
package elroro.itemlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import elroro.viewmodel2.ObservableViewModel
import elroro.binding2.AppointmentCardBinding
import elroro.binding2.NoCovidVaccineBinding
import elroro.common.DividerItemDecoration
import elroro.recycler.ViewModelAdapter2
import elroro.viewmodel.DualTextViewModel
import elroro.viewmodel.ItemViewModel
import elroro.viewmodel.SearchFieldViewModel

class ItemBindingAdapter(items: List<ItemViewModel>) : ViewModelAdapter2<ItemViewModel>(items),
    elroro.o00.a {

    init {
        items.forEach { viewmodel: ItemViewModel ->
            itemIds.add(viewmodel.index)
        }
    }

    /**
     * Only DualTextViewModel and SearchFieldViewModel are handled; any other type throws, so a new
     * view-model type needs its own branch here.
     */
    override fun createBinding(
        objectInstance: ObservableViewModel,
        inflater: LayoutInflater,
        parent: ViewGroup,
        root: Boolean
    ): ViewDataBinding = when (objectInstance) {
        is DualTextViewModel -> {
            NoCovidVaccineBinding.inflate(inflater, parent, root)
        }
        is SearchFieldViewModel -> {
            AppointmentCardBinding.inflate(inflater, parent, root).apply {
                // The nested cardList gets its own vertical layout manager and dividers, set once
                // per inflated binding.
                cardList.layoutManager = LinearLayoutManager(parent.context)
                cardList.addItemDecoration(
                    DividerItemDecoration(
                        parent.context,
                        LinearLayoutManager.VERTICAL
                    )
                )
            }
        }
        else -> throw Exception("javaClass is not supported type")
    }

    /**
     * Selecting adds the item under its index, and deselecting removes by that index, so indexes
     * must be unique per item.
     */
    fun onSelectionChanged(view: ItemViewModel, isSelected: Boolean) {
        when {
            isSelected -> {
                addItem(view, view.index)
            }
            else -> {
                removeItemById(view.index)
            }
        }
    }
}
