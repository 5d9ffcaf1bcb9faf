/*
 * Holds one chat message for data binding: each bindable setter stores the value and raises its BR
 * id so bound views refresh, while uniqueID and creationTime raise nothing. The empty subclasses
 * split the sealed type into remote and local messages.
 */
package org.elroro.services.virtualvisit.video.fragment.viewmodels

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import org.elroro.BR

sealed class MessageItemViewModel : BaseObservable() {

  var uniqueID: String? = null

  var creationTime: Long = 0L

  /**
   * The getter of an is-prefixed property is exposed to binding without the prefix, which is why
   * the setter notifies BR.remoteMessage.
   */
  var isRemoteMessage: Boolean = false
    @Bindable get
    set(value) {
      field = value
      notifyPropertyChanged(BR.remoteMessage)
    }

  var message: String = ""
    @Bindable get
    set(value) {
      field = value
      notifyPropertyChanged(BR.message)
    }

  var name: String = ""
    @Bindable get
    set(value) {
      field = value
      notifyPropertyChanged(BR.name)
    }

  var time: String = ""
    @Bindable get
    set(value) {
      field = value
      notifyPropertyChanged(BR.time)
    }

  class RemoteMessageItemViewModel : MessageItemViewModel()
  class LocalMessageItemViewModel : MessageItemViewModel()

}
