/*
 * Observable state for the call screen, a spinner flag, whether local video is expanded and a
 * message text, where each setter notifies its BR id so bound views update.
 */
package org.elroro.services.virtualvisit.video.fragment.viewmodels

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import org.elroro.BR

class VirtualVisitCallViewModel : BaseObservable() {
  @Bindable var showSpinnerProgress = false
    set(value) {
      field = value
      notifyPropertyChanged(BR.showSpinnerProgress)
    }
  @Bindable var localVideoExpanded = false
    set(value) {
      field = value
      notifyPropertyChanged(BR.localVideoExpanded)
    }
  @Bindable var message = ""
    set(value) {
      field = value
      notifyPropertyChanged(BR.message)
    }
}
