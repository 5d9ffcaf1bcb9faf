/*
 * Drives a YouTube player inside a fragment. initialize passes the API key, and on success keeps
 * the player, attaches logging listeners, cues the URL on a fresh start and plays it once loaded.
 * Each time playback starts, a one-shot Rx timer is armed to fire just before the end; it seeks
 * back near the start and pauses. Pause and stop events cancel that timer. The player and
 * disposable fields are shared by these callbacks, and release disposes the timer and frees the
 * player.
 */
package elroro.youtube

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayer.ErrorReason
import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener
import com.google.android.youtube.player.YouTubePlayer.PlayerStyle
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import providence.nassau.mobile.providencehealth.R

class YouTubeVideoManager(val context: Context) : KoinComponent {

    companion object

    /**
     * Set only in onInitializationSuccess. It is null before that and after release, so pause and
     * scheduleRewind do nothing then.
     */
    private var player: YouTubePlayer? = null
    /**
     * Holds the latest rewind timer; scheduleRewind overwrites it on each call.
     */
    private var disposable: Disposable? = null

    fun release() {
        // The timer is disposed before the player is released, so it cannot fire against a
        // released player.
        disposable?.dispose()
        player?.release()
        player = null
    }

    /**
     * If the fragment is not a YouTubePlayerSupportFragment, the safe cast yields null and nothing
     * happens, without any error.
     */
    fun initialize(youTubePlayerFragment: Fragment, url: String) {
        try {
            (youTubePlayerFragment as? YouTubePlayerSupportFragment)?.initialize(
                context.getString(R.string.GOOGLE_API_KEY),
                object : YouTubePlayer.OnInitializedListener {
                    override fun onInitializationFailure(
                        provider: YouTubePlayer.Provider,
                        youTubeInitializationResult: YouTubeInitializationResult
                    ) {
                        LogManager.getInstance().logDebug("YouTubeVideoManager: YouTube onInitializationFailure")
                    }

                    override fun onInitializationSuccess(
                        provider: YouTubePlayer.Provider,
                        player: YouTubePlayer,
                        b: Boolean
                    ) {
                        this@YouTubeVideoManager.player = player

                        try {
                            this@YouTubeVideoManager.player?.setPlayerStyle(PlayerStyle.DEFAULT)
                            this@YouTubeVideoManager.player?.setPlaybackEventListener(object : PlaybackEventListener {
                                override fun onSeekTo(newPositionMillis: Int) {
                                    LogManager.getInstance().logDebug("YouTubeVideoManager: YouTube Player onSeekTo")
                                }

                                override fun onBuffering(isBuffering: Boolean) {
                                    LogManager.getInstance().logDebug("YouTubeVideoManager: YouTube Player onBuffering")
                                }

                                override fun onPlaying() {
                                    LogManager.getInstance().logDebug("YouTubeVideoManager: YouTube Player onPlaying")
                                    // Cancelling first stops a second onPlaying, after a seek or
                                    // resume, from leaving an older timer running once the field
                                    // is overwritten.
                                    cancelRewind()
                                    scheduleRewind()
                                }

                                override fun onStopped() {
                                    LogManager.getInstance().logDebug("YouTubeVideoManager: YouTube Player onStopped")
                                    cancelRewind()
                                }

                                override fun onPaused() {
                                    LogManager.getInstance().logDebug("YouTubeVideoManager: YouTube Player onPaused")
                                    cancelRewind()
                                }
                            })

                            this@YouTubeVideoManager.player?.setPlayerStateChangeListener(object : PlayerStateChangeListener {
                                override fun onLoading() {
                                    LogManager.getInstance().logDebug("YouTubeVideoManager: YouTube Player onLoading")
                                }

                                override fun onVideoStarted() {
                                    LogManager.getInstance().logDebug("YouTubeVideoManager: YouTube Player onVideoStarted")
                                }

                                override fun onLoaded(s: String) {
                                    LogManager.getInstance().logDebug("YouTubeVideoManager: YouTube Player onLoaded $s")
                                    // Playback starts as soon as the cued video loads, so a fresh
                                    // initialize leads straight to autoplay.
                                    this@YouTubeVideoManager.player?.play()
                                }

                                override fun onAdStarted() {
                                    LogManager.getInstance().logDebug("YouTubeVideoManager: YouTube Player onAdStarted")
                                }

                                override fun onError(errorReason: ErrorReason) {
                                    LogManager.getInstance()
                                        .logDebug("YouTubeVideoManager: YouTube Player onError ${errorReason.name}")
                                    // Both branches are empty, so every error reason ends up only
                                    // being logged.
                                    if (errorReason == ErrorReason.UNAUTHORIZED_OVERLAY ||
                                        errorReason == ErrorReason.PLAYER_VIEW_NOT_VISIBLE
                                    ) {
                                    } else if (errorReason == ErrorReason.EMBEDDING_DISABLED) {
                                    }
                                }

                                override fun onVideoEnded() {
                                    LogManager.getInstance().logDebug("YouTubeVideoManager: YouTube Player onVideoEnded")
                                }

                            })

                            // The boolean is the API's wasRestored flag. The URL is cued only on a
                            // fresh start, not when the player restored its own state.
                            if (!b) {
                                this@YouTubeVideoManager.player?.cueVideo(url)
                            }
                        } catch (e: IllegalStateException) {
                            // An exception here skips any listener setup after the failing call,
                            // and the player field stays set.
                            LogManager.getInstance()
                                .d("YouTubeVideoManager: IllegalStateException occurred.", e)
                        }
                    }
                })
        } catch (e: IllegalStateException) {
            // Only an exception with exactly this message is swallowed; any other
            // IllegalStateException reaches the caller.
            if (e.message == "YouTubeServiceEntity not initialized") {
                LogManager.getInstance().d("YouTubeVideoManager: YouTube onInitializationFailure IllegalStateException", e)
            } else {
                throw e
            }

        }
    }

    fun pause() {
        player?.pause()
    }

    /**
     * Completes once after delay milliseconds. The completion is observed on the main thread,
     * where the player calls in scheduleRewind run.
     */
    private fun createTimer(delay: Int): Completable {
        return Completable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // Rewinds the video to its start and pauses it shortly before it ends
    private fun scheduleRewind() {

        // For example, with a duration of 60000 ms and the current time at 15000 ms, the timer
        // waits 44900 ms. Close to the end, the delay can be zero or negative.
        player?.let { youTubePlayer ->

            val remainingMillis = (youTubePlayer.durationMillis - youTubePlayer.currentTimeMillis) - 100

            disposable = createTimer(remainingMillis).subscribe {
                // Seeking to 100 ms rather than 0 returns to just after the start.
                youTubePlayer.seekToMillis(100)
                youTubePlayer.pause()
                // The timer has already completed here, so this dispose only clears a finished
                // subscription.
                cancelRewind()
            }
        }

    }

    private fun cancelRewind() {
        // The field keeps its disposed value, so repeated calls are no-ops.
        disposable?.dispose()
    }
}
