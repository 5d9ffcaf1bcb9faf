/*
 * Holds the feedback form state for data binding: the submitting flag, the follow-up choice, the
 * free text with a length counter derived from it, and a child RatingViewModel. Each setter stores
 * the value and then notifies its binding id so bound views refresh.
 */
package com.bradavel.praia_sdk_android.ui.virtualvisit.feedback

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel
import com.bradavel.praia_sdk_android.ui.virtualvisit.feedback.viewmodels.RatingViewModel
import org.koin.core.component.inject

class FeedbackViewModel : BaseViewModel() {

    @Bindable
    var submitting = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.submitting)
        }

    @Bindable
    var followUp = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.followUp)
        }

    private val maxLength = 250
    /**
     * Declared above init because Kotlin runs initializers in source order, and init passes this
     * listener to ratingViewModel.
     */
    private val counterListener = { notifyPropertyChanged(BR.ratingViewModel) }

    @Bindable
    var counterText = "0/$maxLength"
        set(value) {
            field = value
            notifyPropertyChanged(BR.counterText)
        }

    val ratingViewModel: RatingViewModel by inject()

    init {
        ratingViewModel.addOnChangeListener(counterListener)

        // Wire in the rating view model
        addChildViewModel(ratingViewModel)
    }

    @Bindable
    var howWeDidText = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.howWeDidText)
            // Every text change rewrites the counter; for example, "Hello" gives "5/250".
            counterText = "${value.length}/${maxLength}"
        }

    @Bindable
    var submitEnabled = true
}
