package org.elroro.services.virtualvisit.video.fragment.viewmodels

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import elroro.binding.BR2

class VirtualVisitCallViewModel : BaseObservable() {
  @Bindable var showSpinnerProgress = false
  @Bindable var localVideoExpanded = false
    set(value) {
      field = value
      notifyPropertyChanged(BR2.localVideoExpanded)
    }
  @Bindable var message = ""
    set(value) {
      field = value
      notifyPropertyChanged(BR2.message)
    }
}
