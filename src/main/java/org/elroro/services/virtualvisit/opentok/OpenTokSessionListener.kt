/*
 * Reacts to OpenTok session callbacks for a virtual visit: it subscribes to incoming remote
 * streams, tears them down when dropped, forwards connection, stream and error events to
 * VirtualEventDispatcher, and runs an automatic reconnection loop after unexpected disconnects.
 * Subscribers it creates are kept in a local list, alongside the publisher stored by
 * getConfiguredPublisher, so a periodic RTC stats poll can query all of them. The reconnection
 * loop and the stats poll are Rx timers on the injected scheduler whose callbacks run on the main
 * thread. onConnected and stopReconnecting end the loop, and clearResources disposes both timers.
 */
package org.elroro.services.virtualvisit.opentok

import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Instant
import java.util.concurrent.TimeUnit
import org.elroro.dal.exts.observeOnMain
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.logs.Logger
import org.elroro.services.virtualvisit.opentok.PublisherKitListeners.CameraListener
import org.elroro.services.virtualvisit.opentok.PublisherKitListeners.PublisherListener
import org.elroro.services.virtualvisit.opentok.SubscriberKitListeners.StreamListener
import org.elroro.services.virtualvisit.opentok.SubscriberKitListeners.SubscriberListener
import org.elroro.services.virtualvisit.opentok.SubscriberKitListeners.VideoListener
import org.elroro.services.virtualvisit.video.models.VideoCallStatistics
import org.elroro.services.virtualvisit.video.models.VirtualEvents

@VisibleForTesting
internal class OpenTokSessionListener(
    private val connectionMediator: ConnectionMediator,
    private val eventDispatcher: VirtualEventDispatcher,
    private val videoCallStatistics: VideoCallStatistics,
    private val logger: Logger,
    private val scheduler: Scheduler = Schedulers.computation()
) : Session.SessionListener {

    /**
     * Subscribers this listener created and subscribed; only these and the publisher are polled
     * for RTC stats, and entries leave the list only when onStreamDropped matches their
     * connection.
     */
    private val subscribers = ArrayList<Subscriber>()
    var publisher: Publisher? = null
        private set
    /**
     * When true, newly received streams are ignored and a disconnect does not start reconnection,
     * since the SDK itself is ending the session.
     */
    var sessionDisconnectInitiated = false
    internal var isReconnecting = false
        set(value) {
            // The start time is taken only on a false-to-true change, so setting true again during
            // an ongoing attempt does not extend the 120-second timeout window.
            if (field == false && value == true) {
                reconnectionStartTime = Instant.now()
            }
            field = value
        }
    /**
     * Read by the reconnection timer only while isReconnecting is true, which is when the setter
     * has assigned it.
     */
    internal lateinit var reconnectionStartTime: Instant
    private var rtcStatsDisposable: Disposable? = null
    private var reconnectionDisposable: Disposable? = null

    fun onPause() {
    }

    @MainThread
    override fun onConnected(session: Session?) {
        // A successful connect, including one produced by the reconnection loop, ends any pending
        // reconnection attempts.
        stopReconnecting()
        logger.d(this, "Session connected: sessionId: ${session?.sessionId}")
        session?.let { eventDispatcher.onSessionConnected(it.sessionId) }
    }

    @MainThread
    override fun onStreamReceived(session: Session?, stream: Stream?) {
        if (sessionDisconnectInitiated) {
            logger.d(
                this,
                "Provider stream received for sessionId: ${session?.sessionId}. SDK is trying to end the session, so this stream will be ignored."
            )
            return
        }
        logger.d(this, "Provider stream received for sessionId: ${session?.sessionId}")
        session?.sessionId?.let { sessionId ->
            // Drop any subscriber already attached to this stream's connection
            val existingSubscribers = connectionMediator.existingSubscribers()
                .filter { it.stream.connection.connectionId == (stream?.connection?.connectionId ?: "") }
            // Unsubscribe failures are logged per subscriber, so one failing subscriber stops
            // neither the rest nor the new subscription.
            existingSubscribers.forEach { subscriber ->
                runCatching {
                    session.unsubscribe(subscriber)
                }.onFailure {
                    logger.e(
                        this,
                        "Error unsubscribing subscriber from session: ${it.message}"
                    )
                }
            }
            // The new subscriber gets its listeners before it is subscribed, and is tracked
            // locally so the stats poll includes it.
            val subscriber = connectionMediator.createNewSubscriber(stream)
            subscriber.configureSubscriber()
            subscribers.add(subscriber)
            session.subscribe(subscriber)
            eventDispatcher.onNewSignalingEvent(
                sessionId,
                VirtualEvents.OnRemoteVideoAvailable(subscriber)
            )
        }
    }

    @MainThread
    override fun onStreamDropped(session: Session?, stream: Stream?) {
        logger.d(this, "Subscriber stream dropped for sessionId: ${session?.sessionId}")
        if (session != null) {
            // Matches by connection id; a null stream is compared against an empty id.
            val existingSubscribers = connectionMediator.existingSubscribers()
                .filter { it.stream.connection.connectionId == (stream?.connection?.connectionId ?: "") }
            existingSubscribers.forEach { subscriber ->
                runCatching {
                    session.unsubscribe(subscriber)
                }.onFailure {
                    logger.e(
                        this,
                        "Error unsubscribing subscriber from session: ${it.message}"
                    )
                }
            }
            // Subscribers related to a dropped stream should be removed
            subscribers.removeAll { it.isSameConnection(stream) }
            eventDispatcher.onStreamDropped(session.sessionId)
        }
    }

    @MainThread
    override fun onDisconnected(session: Session?) {
        logger.d(this, "Session disconnected: sessionId: ${session?.sessionId}")
        // Starts the loop only once: repeated disconnect callbacks while a loop runs, or a
        // disconnect the SDK initiated itself, are ignored.
        if (session != null && !sessionDisconnectInitiated && !isReconnecting) {
            isReconnecting = true
            attemptReconnection()
        }
    }

    internal fun attemptReconnection() {
        // Only one pending timer exists at a time; each tick arms the next by calling this method
        // again.
        reconnectionDisposable?.dispose()
        reconnectionDisposable = Observable.timer(
            Reconnection.RECONNECTION_WAIT_SECONDS,
            TimeUnit.SECONDS,
            scheduler
        ).subscribeOnIO().observeOnMain().subscribe(
            {
                if (isReconnecting) {
                    // Gives up once more than 120 seconds have passed since reconnectionStartTime.
                    // With ticks every 2 seconds from disconnect time T, the tick at T+120 still
                    // reconnects (not strictly before), and the one near T+122 times out after
                    // about 60 connect attempts.
                    if (reconnectionStartTime.plusSeconds(Reconnection.RECONNECTION_TIMEOUT_SECONDS)
                            .isBefore(Instant.now())
                    ) {
                        logger.e(this, "Timed out during reconnection attempts")
                        stopReconnecting()
                        // On timeout every known session is reported to the dispatcher as
                        // disconnected.
                        connectionMediator.findSessionsData().forEach { (session) ->
                            eventDispatcher.onNewSignalingEvent(
                                session.sessionId,
                                VirtualEvents.OnDisconnected
                            )
                        }
                    } else {
                        // Reconnects each session with its stored token, then arms the next tick.
                        connectionMediator.findSessionsData()
                            .forEach { (session, sessionInfo) ->
                                session.connect(sessionInfo.token)
                            }
                        attemptReconnection()
                    }
                }
            },
            { exception ->
                logger.e(
                    this,
                    "Unexpected exception while attempting TokBox reconnection:${exception.message}"
                )
                // A failed tick arms the next one, so the loop keeps going until it connects or
                // times out.
                if (isReconnecting) {
                    attemptReconnection()
                }
            }
        )
    }

    companion object {
        private const val RTC_STATS_REPORT_UPDATE_FREQUENCY_SECONDS = 10L

        /**
         * Used to prune the local subscriber list when a stream drops.
         */
        private fun Subscriber.isSameConnection(stream: Stream?): Boolean {
            return this.stream.connection.connectionId == stream?.connection?.connectionId
        }
    }

    @MainThread
    override fun onError(session: Session?, error: OpentokError?) {
        logger.e(
            this,
            "TokBox Session error: sessionId=${session?.sessionId}, error=${error?.formattedString()}"
        )
        session?.let { eventDispatcher.onOpenTokError(it.sessionId, error) }
    }

    /**
     * The publisher listener is handed updateRtcStatsReport as a callback, so that listener
     * decides when the stats poll starts or restarts.
     */
    fun Publisher.configurePublisher(): Publisher {
        return this.also { publisher ->
            publisher.setPublisherListener(
                PublisherListener(
                    eventDispatcher, videoCallStatistics, logger
                ) { updateRtcStatsReport() }
            )
            publisher.setCameraListener(CameraListener(eventDispatcher, logger))
        }
    }

    fun Subscriber.configureSubscriber(): Subscriber {
        // Scales remote video to fit the view; when renderer is null only the listeners are set.
        renderer?.setStyle(
            "STYLE_VIDEO_SCALE",
            "STYLE_VIDEO_FIT"
        )
        setSubscriberListener(SubscriberListener(eventDispatcher, logger, videoCallStatistics))
        setStreamListener(StreamListener(eventDispatcher, logger))
        setVideoListener(VideoListener(eventDispatcher, logger))
        return this
    }

    fun getConfiguredPublisher(): Publisher {
        // Stores the result so the stats poll includes the publisher; listeners are re-attached on
        // every call.
        return connectionMediator.getOrCreatePublisher().configurePublisher().also {
            publisher = it
        }
    }

    fun updateRtcStatsReport() {
        // Disposing first means repeated calls restart the poll rather than stacking timers. The
        // first poll comes after 10 seconds and then every 10 seconds, asking each tracked
        // subscriber and the publisher for an RTC stats report.
        rtcStatsDisposable?.dispose()
        rtcStatsDisposable = Observable.interval(
            RTC_STATS_REPORT_UPDATE_FREQUENCY_SECONDS,
            TimeUnit.SECONDS,
            scheduler
        ).subscribeOnIO().observeOnMain().subscribe(
            {
                subscribers.forEach { it.getRtcStatsReport() }
                publisher?.getRtcStatsReport()
            },
            {
                logger.wtf(
                    this,
                    "Unexpected exception during RTC stats report gathering:$it"
                )
            })
    }

    @MainThread
    fun resumeVideoIfBackgroundStreamAvailable() = false

    fun clearResources() {
        // Stops both timers but leaves isReconnecting unchanged, unlike stopReconnecting.
        rtcStatsDisposable?.dispose()
        rtcStatsDisposable = null
        reconnectionDisposable?.dispose()
        reconnectionDisposable = null
    }

    fun stopReconnecting() {
        // Clearing the flag also makes a tick that still reaches the main thread return without
        // acting.
        isReconnecting = false
        reconnectionDisposable?.dispose()
        reconnectionDisposable = null
    }

    internal object Reconnection {
        const val RECONNECTION_WAIT_SECONDS = 2L
        const val RECONNECTION_TIMEOUT_SECONDS = 120L
    }
}
