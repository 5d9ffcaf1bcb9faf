/*
 * RecyclerView adapter over observable view models, with one row type for each view model class.
 * getItemViewType registers each class on first sight, and its index in itemTypes becomes the view
 * type. onCreateViewHolder uses that index to build a sample instance, and createBinding uses the
 * instance to choose a layout. onBindViewHolder then attaches the real item. Insert positions come
 * from the rank of the item id in the sorted itemIds list.
 */
package elroro.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bradavel.dna.core.mvvm.viewmodel.enums.VisibilityState
import elroro.viewmodel2.ObservableViewModel
import kotlin.reflect.KClass

internal abstract class ViewModelAdapter2<T: ObservableViewModel>(var items: MutableList<T>): RecyclerView.Adapter<BindingViewHolder<ViewDataBinding>>(){
    private val itemTypes = mutableListOf<KClass<out ObservableViewModel>>()
    val itemIds = mutableListOf<Int>()

    abstract fun createBinding(
        viewModel: ObservableViewModel,
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean = false
    ): ViewDataBinding?

    fun addItem (item: T, itemId: Int?) {
        // Duplicates, judged by equals, are ignored before getPosition runs, so their id is never
        // recorded.
        if( containsItem(item )){
            return
        }
        // For example, with ids [3, 7], adding id 5 sorts the list to [3, 5, 7] and inserts the
        // item at position 1. A null id appends the item at the end.
        val position = getPosition(itemId)

        if (position < items.size) {
            items.add(position, item)
        } else {
            items.add(item)
        }
        notifyItemInserted(position)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int{
        // Matching uses the Java class, so all instances of one class share a view type.
        val itemType: KClass<out ObservableViewModel> = items[position]::class

        val itemTypeIndex = itemTypes.indexOfFirst { it.java == itemType.java }
        if(itemTypeIndex == -1){
            itemTypes.add(itemType)
            return itemTypes.size - 1
        }

        return itemTypeIndex
    }

    // Ids are kept sorted, so an id's rank among the known ids is its position.
    fun getPosition(id: Int?): Int{
        // An unknown id is recorded before it is ranked, so any lookup also registers the id.
        return if( id != null ){
            if( !itemIds.contains(id)){
                itemIds.add(id)
            }

            itemIds.sort()

            itemIds.indexOf(id)
        } else {
            items.size
        }
    }

    fun containsItem(baseViewModel: T): Boolean = items.contains(baseViewModel)

    fun refreshItem(baseViewModel: T){
        if( !containsItem(baseViewModel)){
            return
        }

        val index = items.indexOf(baseViewModel)
        notifyItemChanged(index)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ViewDataBinding>, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ViewDataBinding> {
        val inflater = LayoutInflater.from(parent.context)
        val viewModelType = itemTypes[viewType]
        // A Kotlin object is reused; any other class needs a public no-argument constructor, or
        // newInstance throws.
        val viewModelInstance: ObservableViewModel = viewModelType.objectInstance ?: viewModelType.java.newInstance() as ObservableViewModel

        val binding: ViewDataBinding? = createBinding(viewModelInstance, inflater, parent)
        if (binding == null) {
            // Thrown when the subclass returns no binding for this view model class.
            throw Exception("Unknown view model: " + viewModelType.java)
        } else {
            return BindingViewHolder(binding)
        }
    }

    fun removeItemById(id: Int){
        val position = getPosition(id)

        // The position was computed first, because removing the id changes the ranks.
        itemIds.remove(id)

        items[position].visibilityState = VisibilityState.Gone

        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun removeItem(baseViewModel: T){
        // The model is marked Gone even when it is not in the list.
        baseViewModel.visibilityState = VisibilityState.Gone
        val index = items.indexOf(baseViewModel)
        if (index > -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Adds or removes the item depending on present.
     */
    fun setItemPresent(item: T, itemId: Int?, present: Boolean){
        if( present ){
            addItem(item, itemId)
        } else {
            removeItem(item)
        }
    }
}
