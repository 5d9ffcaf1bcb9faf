/*
 * Derives the waiting-room video from the latest VirtualConfig. evaluateVideoState posts a config,
 * and the mapped LiveData recompute whether video is shown, a YouTube id or a Vimeo URL.
 */
package org.elroro.services.virtualvisit.video.fragment.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import org.elroro.services.models.VirtualConfig

class WaitingRoomViewModel : ViewModel() {

  val virtualConfig = MutableLiveData<VirtualConfig>()

  var waitingRoomVideoEnabled: LiveData<Boolean> =
    virtualConfig.map { it.showWaitingRoomVideo }

  val youtubeId: LiveData<String?> =  virtualConfig.map {
    if (it.showWaitingRoomVideo && it.waitingRoomYouTubeVideoId != null) {
      it.waitingRoomYouTubeVideoId
    } else {
      null
    }
  }

  val vimeoUrl: LiveData<String?> =  virtualConfig.map {
    // Vimeo is chosen only when video is shown and no YouTube id exists, so youtubeId and vimeoUrl
    // are never both non-null for one config.
    if (it.showWaitingRoomVideo && it.waitingRoomYouTubeVideoId == null) {
      if(it.vimeoURL!==null){
        "https://player.vimeo.com/external/${it.vimeoURL}"
      }else {
        "https://player.vimeo.com/external/761626618.mpd?s=766354878172a5984fea102e9323a5d3f91cf2f7"
      }
    } else {
      null
    }
  }


  fun evaluateVideoState(virtualConfig: VirtualConfig) {
    // Uses setValue, so this must be called on the main thread.
    this.virtualConfig.value = virtualConfig
  }

  fun setWaitingRoomVideoEnabled(enabled: Boolean) {
    // The property now points at a new LiveData that no longer follows virtualConfig, so observers
    // must read it again to see this value.
    waitingRoomVideoEnabled = liveData{
      emit(enabled)
    }
  }

}
