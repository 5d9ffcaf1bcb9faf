/*
 * RecyclerView row holding a data binding.
 */
package elroro.recycler

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import org.elroro.BR
import elroro.viewmodel2.ObservableViewModel

class BindingViewHolder<out T: ViewDataBinding>(val binding: T): RecyclerView.ViewHolder(binding.root){
    fun bind(baseViewModel: ObservableViewModel){
        // Binds the given model to the layout's viewModel variable and applies it at once, so the
        // row shows current data before it is drawn.
        binding.setVariable(BR.viewModel, baseViewModel)
        binding.executePendingBindings()
    }
}
