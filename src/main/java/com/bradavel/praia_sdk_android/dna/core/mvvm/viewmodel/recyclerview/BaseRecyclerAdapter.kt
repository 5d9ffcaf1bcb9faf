/*
 * RecyclerView adapter over ItemModel rows. Each distinct row class is one view type (its index in
 * viewTypes); the subclass picks the binding for a row class in createBinding, and every row is
 * bound to its binding's item (or else viewModel) variable.
 */
package com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.baseAdapters.BR
import androidx.recyclerview.widget.RecyclerView
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.ItemModel
import kotlin.reflect.KClass

abstract class BaseRecyclerAdapter(val items: List<ItemModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Row classes in the order they were first met; a view type is an index into this list. */
    val viewTypes = mutableListOf<KClass<out ItemModel>>()

    /** Returns the binding for rows of objectInstance's class, or null for a class it does not show. */
    abstract fun createBinding(
        objectInstance: ItemModel,
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ViewDataBinding?

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val type = items[position].viewType
        val index = viewTypes.indexOf(type)
        if (index >= 0) return index
        viewTypes.add(type)
        return viewTypes.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = viewTypes[viewType]
        // A row of that class is handed over so createBinding can tell the class apart.
        val instance = items.first { it.viewType == type }
        val binding = createBinding(instance, LayoutInflater.from(parent.context), parent, false)
            ?: throw IllegalStateException("No binding for ${type.simpleName}")
        return BaseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as BaseViewHolder, position)
    }

    /** Binds the row at position; a subclass may map the position first. */
    open fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class BaseViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        /** The row goes to the binding's item variable, or to its viewModel when it has no item. */
        fun bind(item: ItemModel) {
            if (!binding.setVariable(BR.item, item)) binding.setVariable(BR.viewModel, item)
            binding.executePendingBindings()
        }
    }
}
