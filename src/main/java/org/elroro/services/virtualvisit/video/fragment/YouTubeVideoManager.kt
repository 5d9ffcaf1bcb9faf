/*
 * Drives an embedded YouTube player for the waiting room video. init reads an API key, initializes
 * the support fragment and, on success, stores the player and attaches the playback and state
 * listeners built here. The state listener plays the video on load only while a stored preference
 * flag, true by default, is still set, and clears that flag after every load. The playback
 * listener arms a one-shot Rx timer each time playback starts and cancels it on pause or stop, so
 * the video is rewound and paused just before its end. Errors are reported to the SDK's virtual
 * event listener, and clear disposes the timer and releases the player.
 */
package org.elroro.services.virtualvisit.video.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.elroro.ElroRoSDK
import org.elroro.R
import org.elroro.dal.ElroRoKoinComponent
import org.prilenex.featureflag.SecuredPreferences
import org.elroro.logs.Logger
import org.elroro.services.virtualvisit.errors.VirtualVisitError
import org.koin.core.component.inject

internal class YouTubeVideoManager(private val context: Context, private val url: String) : ElroRoKoinComponent {

    companion object {
        /**
         * Position, in milliseconds, the player is rewound to when the stop timer fires.
         */
        private const val SEEK_BACK_MILLIS = 100
        /**
         * Time before the end at which the stop timer fires, so the player is paused before the
         * video reaches its end.
         */
        private const val STOP_MARGIN_MILLIS = 100
        /**
         * Preference key. A missing value reads as true, and onLoaded writes false after every
         * load.
         */
        private const val AUTO_PLAY_VIDEO_KEY = "AUTO_PLAY_VIDEO"
    }

    private val logger by inject<Logger>()
    private val preferences by inject<SecuredPreferences>()

    /**
     * Null until initialization succeeds and again after clear. Every use goes through ?., so
     * calls made outside that window do nothing.
     */
    internal var youTubePlayer: YouTubePlayer? = null
    /**
     * Handle of the pending stop timer. disposeStopTimer disposes it but keeps the reference.
     */
    private var stopTimerSubscription: Disposable? = null

    private fun isAutoPlayEnabled() = preferences.getBoolean(key = AUTO_PLAY_VIDEO_KEY, defaultVal = true)

    internal fun createPlaybackEventListener() = object : YouTubePlayer.PlaybackEventListener {
        override fun onBuffering(isBuffering: Boolean) {
            logger.d(">>> YouTube Player onBuffering")
        }

        override fun onPaused() {
            logger.d(">>> YouTube Player onPaused")
            disposeStopTimer()
        }

        override fun onPlaying() {
            logger.d(">>> YouTube Player onPlaying")
            // The earlier timer is disposed first, so at most one stop timer is pending, and a new
            // one is computed from the current position.
            disposeStopTimer()
            scheduleStopTimer()
        }

        override fun onSeekTo(seek: Int) {
            logger.d(">>> YouTube Player onSeekTo")
        }

        override fun onStopped() {
            logger.d(">>> YouTube Player onStopped")
            disposeStopTimer()
        }
    }

    internal fun createPlayerStateChangeListener() = object : YouTubePlayer.PlayerStateChangeListener {
        override fun onAdStarted() {
            logger.d(">>> YouTube Player onAdStarted")
        }

        override fun onError(errorReason: YouTubePlayer.ErrorReason) {
            logger.d(">>> YouTube Player onError %s", errorReason.name)
            ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitError(VirtualVisitError.WaitingRoomYouTubePlayerError(errorReason))
        }

        override fun onLoaded(s: String) {
            logger.d(">>> YouTube Player onLoaded %s", s)
            // Plays only if no earlier load has cleared the flag. Because false is written right
            // after, later loads only cue the video and wait for the user.
            if (isAutoPlayEnabled()) {
                youTubePlayer?.play()
            }
            preferences.putBoolean(AUTO_PLAY_VIDEO_KEY, false)
        }

        override fun onLoading() {
            logger.d(">>> YouTube Player onLoading")
        }

        override fun onVideoEnded() {
            logger.d(">>> YouTube Player onVideoEnded")
        }

        override fun onVideoStarted() {
            logger.d(">>> YouTube Player onVideoStarted")
        }
    }

    /**
     * Completes once after stopTime ms. The wait runs on the IO scheduler, and completion is
     * delivered on the main thread, where the player calls in scheduleStopTimer are made.
     */
    private fun createStopTimer(stopTime: Int) = Completable.timer(stopTime.toLong(), TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    // Shortly before the video ends, rewind it and pause so it does not finish
    private fun scheduleStopTimer() {
        youTubePlayer?.apply {
            // Remaining time minus the margin. For example, a duration of 60000 and a position of
            // 15000 give a 44900 ms timer.
            val stopTime = durationMillis - currentTimeMillis - STOP_MARGIN_MILLIS
            stopTimerSubscription = createStopTimer(stopTime)
                .subscribe {
                    seekToMillis(SEEK_BACK_MILLIS)
                    pause()
                    disposeStopTimer()
                }
        }
    }

    private fun disposeStopTimer() {
        stopTimerSubscription?.dispose()
    }

    fun init(youTubePlayerFragment: Fragment) {
        try {
            // A key set on the SDK takes precedence over the string resource.
            val googleApiKey: String = ElroRoSDK.googleApiKey ?: context.getString(R.string.GOOGLE_API_KEY)
            // Without a key nothing is initialized and no error event is sent; the problem is only
            // logged.
            if (googleApiKey.isEmpty() || googleApiKey.isBlank()) {
                logger.e(
                    "Waiting room youtube video can not play! Please set google api key using " +
                        "'ElroRoSDK.setGoogleApiKey(your_google_api_key)' or set 'GOOGLE_API_KEY' in strings.xml file"
                )
                return
            }
            (youTubePlayerFragment as? YouTubePlayerSupportFragment)?.initialize(
                googleApiKey,
                object : YouTubePlayer.OnInitializedListener {
                    override fun onInitializationFailure(
                        provider: YouTubePlayer.Provider,
                        youTubeInitializationResult: YouTubeInitializationResult
                    ) {
                        ElroRoSDK.virtualService.virtualEventListener
                            ?.onVirtualVisitError(VirtualVisitError.WaitingRoomYouTubeInitializationError(youTubeInitializationResult))
                        logger.e(">>> YouTube onInitializationFailure")
                    }

                    override fun onInitializationSuccess(
                        provider: YouTubePlayer.Provider,
                        player: YouTubePlayer,
                        restored: Boolean
                    ) {
                        // Stored before configuring, so the listeners created below can reach the
                        // player through the field.
                        youTubePlayer = player
                        try {
                            youTubePlayer?.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL)
                            youTubePlayer?.setPlaybackEventListener(createPlaybackEventListener())
                            youTubePlayer?.setPlayerStateChangeListener(createPlayerStateChangeListener())

                            // A fresh player only cues the video and leaves autoplay to onLoaded.
                            // A restored player already has its video, so it is resumed only while
                            // autoplay is still enabled.
                            if (!restored) {
                                youTubePlayer?.cueVideo(url)
                            } else if (isAutoPlayEnabled()) {
                                youTubePlayer?.play()
                            }
                        } catch (ise: java.lang.IllegalStateException) {
                            logger.e(ise)
                        }
                    }
                }
            )
        } catch (illegalStateException: java.lang.IllegalStateException) {
            // Only this exact message is logged and swallowed. Any other IllegalStateException
            // propagates to the caller.
            if (illegalStateException.message == "YouTubeServiceEntity not initialized") {
                logger.e(">>> YouTube onInitializationFailure IllegalStateException")
            } else {
                throw illegalStateException
            }
        }
    }

    fun pause() {
        try {
            youTubePlayer?.pause()
        } catch (ise: java.lang.IllegalStateException) {
            logger.e(ise)
        }
    }

    fun clear() {
        // Disposed before release, so no pending seek and pause runs against the released player.
        stopTimerSubscription?.dispose()

        youTubePlayer?.release()
        // Nulling the field makes pause and later listener calls do nothing until init succeeds
        // again.
        youTubePlayer = null
    }
}
