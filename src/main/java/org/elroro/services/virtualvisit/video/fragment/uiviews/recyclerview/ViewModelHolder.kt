/*
 * Holds one data-binding row and, on each bind, sets the given view model as the layout's
 * viewModel variable.
 */
package org.elroro.services.virtualvisit.video.fragment.uiviews.recyclerview

import androidx.databinding.ViewDataBinding
import androidx.databinding.BaseObservable
import androidx.recyclerview.widget.RecyclerView
import org.elroro.BR

internal class ViewModelHolder<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root) {
    fun onBind(viewModel: BaseObservable) {
        binding.setVariable(BR.viewModel, viewModel)
    }
}
