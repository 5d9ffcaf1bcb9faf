/*
 * Holds the one required navigation argument, a video URL. Equality, hashing and the text form all
 * depend on that value alone, and fromBundle rebuilds the object from a Bundle.
 */
package elroro.youtube

import android.os.Bundle
import androidx.navigation.NavArgs

data class YoutubeVideoPlayerFragmentArgs(
  val videoUrl: String
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // The runtime classes must match exactly, so an instance of a subclass is never equal to this
    // one.
    if (other == null || other::class.java != elroro.youtube.YoutubeVideoPlayerFragmentArgs::class.java)
        {
      return false
    }

    other as elroro.youtube.YoutubeVideoPlayerFragmentArgs



    if (this.videoUrl != other.videoUrl) {
      return false
    }

    return true
  }

  override fun hashCode(): Int {
    val result = this.videoUrl.hashCode()
            return result
  }

  override fun toString(): String = buildString {
    append("YoutubeVideoPlayerFragmentArgs")
    append("(")
    // For example, a URL "abc" gives "YoutubeVideoPlayerFragmentArgs(videoUrl=abc)".
    append("" + "videoUrl=" + this@YoutubeVideoPlayerFragmentArgs.videoUrl)
    append(")")
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): elroro.youtube.YoutubeVideoPlayerFragmentArgs {
      // The Bundle's class loader is set to this class's loader before any value is read.
      bundle.setClassLoader(elroro.youtube.YoutubeVideoPlayerFragmentArgs::class.java.classLoader)
      val __videoUrl : String?
      if (bundle.containsKey("videoUrl")) {
        __videoUrl = bundle.getString("videoUrl")
        if (__videoUrl == null) {
          throw IllegalArgumentException("Argument \"videoUrl\" is marked as non-null but was passed a null value.")
        }
      }
      else {
        throw IllegalArgumentException("Required argument \"videoUrl\" is missing and does not have an android:defaultValue")
      }
      return elroro.youtube.YoutubeVideoPlayerFragmentArgs(
          videoUrl = __videoUrl
      )
    }
  }
}
