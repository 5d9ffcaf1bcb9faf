/*
 * A navigation action to the video player screen that carries the video URL as its only argument,
 * with equality and hashing based on that URL.
 */
package com.bradavel.healthapp.mvvm.ui.vaccination

import android.os.Bundle
import androidx.navigation.NavDirections
import providence.nassau.mobile.providencehealth.R

class VaccinationResourceFragmentDirections {
  companion object {
    fun toYoutubeVideoPlayer(videoUrl: String): NavDirections = ToYoutubeVideoPlayerAction(videoUrl)
  }

  class ToYoutubeVideoPlayerAction(
    public val videoUrl: String,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toYoutubeVideoPlayerFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // This key must match the argument name the destination reads.
        result.putString("videoUrl", this.videoUrl)
        return result
      }

    /**
     * Two actions are equal when their URLs match, which keeps equality consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToYoutubeVideoPlayerAction) return false

      if (videoUrl != other.videoUrl) return false

      return true
    }

    override fun hashCode(): Int = videoUrl.hashCode()

    override fun toString(): String = "ToYoutubeVideoPlayerFragment(videoUrl=$videoUrl)"
  }
}
