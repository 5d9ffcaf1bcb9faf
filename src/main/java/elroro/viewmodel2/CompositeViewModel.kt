/*
 * Groups child view models into a tree. Refresh and validity changes flow down from the parent to
 * the children, and the parent reports collapsed when every child is gone. Children are kept in
 * the order they were added.
 */
package elroro.viewmodel2

import com.bradavel.dna.core.mvvm.viewmodel.enums.VisibilityState

abstract class CompositeViewModel : ObservableViewModel() {
    val children = mutableListOf<ObservableViewModel>()

    /**
     * With no children, all() returns true, so an empty composite counts as collapsed.
     */
    override val isCollapsed
        get() = children.all { it.isGone }

    /**
     * Children are filtered by viewState alone, so a child that is collapsed but still Visible is
     * refreshed too.
     */
    override fun refresh() {
        children.filter { it.viewState == VisibilityState.Visible.viewState }
            .forEach { it.refresh() }
    }

    fun addChildren(vararg child: ObservableViewModel) {
        this.children.addAll(child)
    }

    /**
     * FormField children get valid set to the flag and enabled set to its inverse. Nested
     * composites recurse, and other children are skipped.
     */
    fun setValidRecursive(valid: Boolean) {
        children.forEach {
            if (it is FormField<*>) {
                it.valid = valid
                it.enabled = !valid
            } else if (it is CompositeViewModel) {
                it.setValidRecursive(valid)
            }
        }
    }
}
