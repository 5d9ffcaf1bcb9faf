/*
 * A generic RecyclerView adapter that maps each view model class to its own view type and
 * data-binding layout. getItemViewType registers item classes in itemTypes the first time it sees
 * them. onCreateViewHolder turns the type index back into a class, builds an instance and asks the
 * subclass for a binding. onBindViewHolder then hands the item to ViewModelHolder.
 */
package org.elroro.services.virtualvisit.video.fragment.uiviews.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.databinding.BaseObservable
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass
import kotlin.reflect.jvm.jvmName

internal abstract class ViewModelAdapter<T : BaseObservable>(items: List<T>) : RecyclerView.Adapter<ViewModelHolder<*>>() {
    /**
     * Replacing the list redraws every row, since notifyDataSetChanged reports no item-level
     * changes.
     */
    var items: List<T> = items
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private val itemTypes = ArrayList<KClass<out BaseObservable>>()
    private val viewTypes = ArrayList<Int>()

    abstract fun getViewDataBinding(objectInstance: BaseObservable, inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean = false): ViewDataBinding?

    override fun onBindViewHolder(holder: ViewModelHolder<*>, position: Int) = holder.onBind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewModelHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        val itemType = itemTypes[viewType]
        // Kotlin objects reuse their singleton instance, while other classes need a public
        // no-argument constructor for newInstance; the instance is used only to select the layout.
        val viewModel = itemType.objectInstance ?: itemType.java.newInstance()
        val viewBinding = getViewDataBinding(viewModel, inflater, parent)
                ?: throw Exception("Unknown view model: ${itemType.jvmName}")

        return ViewModelHolder(viewBinding)
    }

    // Each distinct view model class gets its own view type, registered on first use
    override fun getItemViewType(position: Int): Int {
        val clazz = items[position]::class
        val typeIdx = itemTypes.indexOfFirst { it.jvmName == clazz.jvmName }
        if (typeIdx == -1) {
            itemTypes.add(clazz)
            return itemTypes.size - 1
        }

        return typeIdx
    }

    override fun getItemCount() = items.size
}
