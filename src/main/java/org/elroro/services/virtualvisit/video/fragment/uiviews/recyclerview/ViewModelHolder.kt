package org.elroro.services.virtualvisit.video.fragment.uiviews.recyclerview

import androidx.databinding.ViewDataBinding
import androidx.databinding.a
import androidx.recyclerview.widget.RecyclerView
import elroro.binding.BR2

internal class ViewModelHolder<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root) {
    fun onBind(viewModel: a) {
        // Every item layout must declare a viewModel variable. Otherwise setVariable returns false
        // and nothing is bound.
        binding.setVariable(BR2.viewModel, viewModel)
    }
}
