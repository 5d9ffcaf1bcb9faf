/*
 * The 0-10 rating question of the virtual visit feedback form: the choices (one per label, valued
 * by position), the chosen one, and listeners told when the choice changes.
 */
package com.bradavel.praia_sdk_android.ui.virtualvisit.feedback.viewmodels

import androidx.databinding.Bindable
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel

class RatingViewModel : BaseViewModel() {
    class Rating(val value: Int, val label: String)

    var items: List<Rating> = emptyList()
        private set

    private var selected: Rating? = null
    private val changeListeners = mutableListOf<() -> Unit>()

    /** The chosen rating's value, -1 while none is chosen. */
    val selectedRating: Int get() = selected?.value ?: -1

    @get:Bindable
    val selectedLabel: String get() = selected?.label ?: ""

    /** Labels in scale order: the first is worth 0, the next 1, and so on. */
    fun setRatings(labels: List<String>) {
        items = labels.mapIndexed { index, label -> Rating(index, label) }
        selected = null
        onChanged()
    }

    /** Picks the rating at index in items; an index outside the list is ignored. */
    fun selectRating(index: Int) {
        selected = items.getOrNull(index) ?: return
        onChanged()
    }

    fun addOnChangeListener(listener: () -> Unit) {
        changeListeners.add(listener)
    }

    private fun onChanged() {
        notifyChange()
        changeListeners.forEach { it() }
    }
}
