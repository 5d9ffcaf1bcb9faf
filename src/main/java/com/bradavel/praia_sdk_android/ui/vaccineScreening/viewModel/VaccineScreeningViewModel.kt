/*
 * State of the vaccine screening questions shared through the SchedulingFlow Koin scope:
 * isShowingSuggestion is true while the screen shows its suggestion in place of the questions.
 */
package com.bradavel.praia_sdk_android.ui.vaccineScreening.viewModel

import androidx.databinding.Bindable
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel

class VaccineScreeningViewModel : BaseViewModel() {
    @get:Bindable
    var isShowingSuggestion = false
        set(value) {
            field = value
            notifyChange()
        }
}
