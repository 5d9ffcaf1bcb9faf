/*
 * Holds bindable state for a virtual visit screen: visibility flags for the waiting room, chat and
 * call views, a loading flag, and a local-video size flag. It also holds three child view models
 * obtained through Koin. Every visibility change goes through a setter that calls
 * notifyPropertyChanged, so bound views update. Showing the call view also marks the call as
 * started and turns off waiting-room video. localVideoExpanded is only forwarded to the call view
 * model and fires no notification.
 */
package org.elroro.services.virtualvisit.video.fragment

import androidx.databinding.BaseObservable
import org.elroro.BR
import org.elroro.dal.ElroRoKoinComponent
import org.elroro.services.virtualvisit.video.fragment.viewmodels.VirtualVisitCallViewModel
import org.elroro.services.virtualvisit.video.fragment.viewmodels.VirtualVisitChatViewModel
import org.elroro.services.virtualvisit.video.fragment.viewmodels.WaitingRoomViewModel
import org.koin.core.component.inject

class VirtualVisitViewModel : BaseObservable(), ElroRoKoinComponent {

    /**
     * Koin's inject is lazy, so each child view model is resolved on first access, not when this
     * object is built.
     */
    val waitingRoomViewModel by inject<WaitingRoomViewModel>()
    val virtualVisitChatViewModel by inject<VirtualVisitChatViewModel>()
    val virtualVisitCallViewModel by inject<VirtualVisitCallViewModel>()

    // The waiting room, chat and call views are mutually exclusive: showing one hides the others.
    var waitingRoomVisible = false
        set(value) {
            field = value
            // The cascade runs only for true. The nested setters receive false, so they just store
            // and notify, and recursion stops after one level.
            if (value) {
                chatViewVisible = false
                callViewVisible = false
            }
            notifyPropertyChanged(BR.waitingRoomVisible)
        }

    var chatViewVisible = false
        set(value) {
            field = value
            if (value) {
                waitingRoomVisible = false
                callViewVisible = false
            }
            notifyPropertyChanged(BR.chatViewVisible)
        }

    /**
     * It is never reset in this class; it becomes true the first time callViewVisible is set to
     * true.
     */
    var callStarted = false
        private set

    var callViewVisible = false
        set(value) {
            field = value
            if (value) {
                callStarted = true
                waitingRoomViewModel.setWaitingRoomVideoEnabled(false)
                waitingRoomVisible = false
                chatViewVisible = false
            }
            notifyPropertyChanged(BR.callViewVisible)
        }

    var loading = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.loading)
        }

    var localVideoExpanded = false
        set(value) {
            field = value
            virtualVisitCallViewModel.localVideoExpanded = value
        }
}
