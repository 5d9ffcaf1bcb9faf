/*
 * Drives one or more OpenTok video sessions and turns the SDK's callbacks into a single stream of
 * (sessionId, VirtualEvents) pairs. startSession creates the PublishSubject. Once that is
 * subscribed, it builds and connects a Session per SessionInfo with session, signal, connection
 * and reconnection listeners; every other method relies on this, since subject and currentSession
 * are lateinit. A received stream subscribes to the remote video and publishes the local camera,
 * and the publisher and subscriber kits feed audio, video and RTC statistics into the shared
 * VideoCallStatistics, with a 10-second timer requesting RTC reports. A dropped session starts a
 * 2-second retry loop that gives up after 120 seconds. Pause and resume hold back a stream that
 * arrives in the background and replay it later, and phone call state mutes and hides the local
 * camera during a call.
 */
package org.elroro.services.virtualvisit.video

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import com.opentok.android.BaseVideoRenderer
import com.opentok.android.Connection
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import com.opentok.android.SubscriberKit

import java.time.Instant
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import org.elroro.dal.ElroRoKoinComponent
import org.elroro.dal.exts.observeOnMain
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.exts.isAndroid12OrHigher
import org.elroro.logs.Logger
import org.elroro.services.virtualvisit.video.models.PublisherNetworkStats
import org.elroro.services.virtualvisit.video.models.PublisherRtcStats
import org.elroro.services.virtualvisit.video.models.SessionInfo
import org.elroro.services.virtualvisit.video.models.VideoCallStatistics
import org.elroro.services.virtualvisit.video.models.VirtualEvents
import org.elroro.services.virtualvisit.video.models.VirtualEvents.*
import org.elroro.services.virtualvisit.video.models.signaling.InstantMessage
import org.elroro.services.virtualvisit.video.models.signaling.MessageId
import org.elroro.services.virtualvisit.video.models.signaling.ParticipantLeftMessage
import org.elroro.services.virtualvisit.video.models.signaling.RemoteMessageTypingState
import org.elroro.services.virtualvisit.video.models.signaling.TypingState
import org.elroro.services.virtualvisit.video.models.signaling.VisitStatus

internal class VideoCallServiceImpl(val context: Context) : VideoCallService, ElroRoKoinComponent {

    /**
     * Replaced by each startSession call, and every SDK callback emits into it, so an emit before
     * startSession throws on the uninitialized property. Each pair carries the sessionId its event
     * belongs to, so one stream can serve several sessions.
     */
    lateinit var subject: PublishSubject<Pair<String, VirtualEvents>>

    /**
     * Resolved from Koin on first use under a lock, so the first access may safely come from any
     * SDK or Rx thread; the same holds for the two properties below.
     */
    private val logger: Logger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Logger>()
    }

    /**
     * Shared statistics holder: the stats listeners below add to or overwrite its lists and
     * fields, and endSession logs it as JSON.
     */
    private val videoCallStatistics: VideoCallStatistics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<VideoCallStatistics>()
    }
    private val objectMapper: ObjectMapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ObjectMapper>()
    }

    /**
     * Target of outgoing signals and of events raised by local actions (camera, audio, video).
     * startSession sets it to the first session, and only setCurrentSession changes it afterwards.
     */
    lateinit var currentSession: Session

    /**
     * Built once, on the first stream received while not paused or in resumeFromBackground, and
     * then reused for later streams, so its listener and camera outlive subscriber changes.
     */
    var publisher: Publisher? = null
    /**
     * Assigning a kit registers the three statistics listeners on it. onStreamCreated assigns it,
     * and the 10-second RTC timer calls getRtcStatsReport on whatever kit is held here.
     */
    var publisherKit: PublisherKit? = null
        set(value) {
            field = value
            value?.setRtcStatsReportListener(publisherKitRtcStatsListener)
            field?.setAudioStatsListener(publisherKitAudioStatsListener)
            field?.setVideoStatsListener(publisherKitVideoStatsListener)
        }

    /**
     * Only one remote subscriber is kept: each received stream unsubscribes the previous one
     * before replacing it, and a participantLeft signal sets it to null.
     */
    var subscriber: Subscriber? = null
    /**
     * Assigned in the subscriber's onConnected; like publisherKit, assigning registers the
     * statistics listeners, and the RTC timer reads it.
     */
    var subscriberKit: SubscriberKit? = null
        set(value) {
            field = value
            value?.setRtcStatsReportListener(subscriberKitRtcStatsReportListener)
            field?.setAudioStatsListener(subscriberKitAudioStatsListener)
            field?.setVideoStatsListener(subscriberKitVideoStatsListener)
        }

    /**
     * True between onPause and onResume. While it is set, a received stream is subscribed but not
     * published, and it is kept as pending.
     */
    var servicePaused = false

    /**
     * Sessions from the latest startSession, in SessionInfo order; they are paused, resumed,
     * reconnected and disconnected together.
     */
    val sessions: MutableList<Session> = mutableListOf()

    /**
     * The start time is recorded only on a false-to-true change, so setting true again during a
     * loop does not stretch the 120-second timeout. stopReconnecting resets the flag, so the next
     * disconnect gets a fresh start time.
     */
    internal var isReconnecting = false
        set(value) {
            if (!field && value) {
                reconnectionStartTime = Instant.now()
            }
            field = value
        }
    /**
     * Read only by attemptReconnection while isReconnecting is true, and the setter has always
     * assigned it by then.
     */
    internal lateinit var reconnectionStartTime: Instant
    /**
     * The user's own camera choice. enableVideo does nothing while it is false, so the end of a
     * phone call does not turn on a camera the user had switched off.
     */
    internal var userHasCameraOn = false

    /**
     * Interval started in startRtcStatsReport; it is disposed before a new one starts and in
     * endSession.
     */
    private var rtcStatsDisposable: Disposable? = null
    /**
     * Pending 2-second retry timer. Disposing it and clearing isReconnecting is how the loop is
     * stopped.
     */
    private var reconnectionDisposable: Disposable? = null
    /**
     * Session and stream received while paused. onResume replays them, and they are cleared only
     * once resumeFromBackground completes.
     */
    private var pendingSession: Session? = null
    private var pendingStream: Stream? = null
    /**
     * Set by endSession, so the onDisconnected callbacks that its disconnect calls trigger don't
     * start a retry loop; reset when a new startSession is subscribed.
     */
    private var sessionEnded = false
    /**
     * Copy of the SessionInfo values, kept so the retry loop can reconnect each session with its
     * token.
     */
    internal val sessionInfoList = mutableListOf<SessionInfo>()


    /**
     * Sends a typing signal on every text change, not only when the state flips. Example: typing
     * two characters sends IsTyping twice, and clearing the field sends StopTyping. Signals go
     * through currentSession, so the watcher must not fire before startSession has been
     * subscribed.
     */
    override fun setTypingListener(textView: TextView, name: String) {
        textView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                sendMessageTypingState(
                    RemoteMessageTypingState(
                        if (p0 == null || p0.isEmpty()) TypingState.StopTyping else TypingState.IsTyping,
                        name
                    )
                )
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
    }

    /**
     * Forwards the reports that getRtcStatsReport requests to onPublisherRtcStats.
     */
    internal val publisherKitRtcStatsListener =
        PublisherKit.PublisherRtcStatsReportListener { publisherKit, stats ->
            onPublisherRtcStats(publisherKit, stats)
        }

    /**
     * Upserts per connectionId. An entry whose connection is already in publisherAudioStats
     * updates that record; otherwise a new PublisherNetworkStats is added. Entries missing a
     * connectionId or subscriberId are skipped. Example: two reports for connection A and one for
     * B leave two records, with A updated twice.
     */
    internal val publisherKitAudioStatsListener =
        PublisherKit.AudioStatsListener { _, stats ->

            if (stats == null) return@AudioStatsListener

            stats.forEach {
                if (it.connectionId == null || it.subscriberId == null) return@forEach

                val connectionStats =
                    videoCallStatistics.publisherAudioStats.firstOrNull { connectionStats -> connectionStats.connectionId == it.connectionId }

                if (connectionStats != null) {
                    connectionStats.updateWithAudioStats(it)
                } else {
                    with(videoCallStatistics.publisherAudioStats) {
                        add(
                            PublisherNetworkStats(
                                connectionId = it.connectionId,
                                subscriberId = it.subscriberId
                            ).apply {
                                updateWithAudioStats(it)
                            }
                        )
                    }
                }
            }
        }

    /**
     * Same upsert as the audio listener, but against publisherVideoStats, so the audio and video
     * records for one connection live in separate lists.
     */
    internal val publisherKitVideoStatsListener =
        PublisherKit.VideoStatsListener { _, stats ->

            if (stats == null) return@VideoStatsListener

            stats.forEach {
                if (it.connectionId == null || it.subscriberId == null) return@forEach

                val connectionStats =
                    videoCallStatistics.publisherVideoStats.firstOrNull { connectionStats -> connectionStats.connectionId == it.connectionId }

                if (connectionStats != null) {
                    connectionStats.updateWithVideoStats(it)
                } else {
                    with(videoCallStatistics.publisherVideoStats) {
                        add(
                            PublisherNetworkStats(
                                connectionId = it.connectionId,
                                subscriberId = it.subscriberId
                            ).apply {
                                updateWithVideoStats(it)
                            }
                        )
                    }
                }
            }
        }

    /**
     * Forwards subscriber RTC reports to onSubscriberRtcStats.
     */
    internal val subscriberKitRtcStatsReportListener =
        SubscriberKit.SubscriberRtcStatsReportListener { subscriberKit, json ->
            onSubscriberRtcStats(subscriberKit, json)
        }

    /**
     * Only one subscriber is tracked, so its audio and video stats update single records rather
     * than per-connection lists.
     */
    internal val subscriberKitAudioStatsListener = SubscriberKit.AudioStatsListener { _, stats ->

        if (stats == null) return@AudioStatsListener
        videoCallStatistics.subscriberAudioStats.updateWithAudioStats(stats)
    }

    internal val subscriberKitVideoStatsListener = SubscriberKit.VideoStatsListener { _, stats ->

        if (stats == null) return@VideoStatsListener

        videoCallStatistics.subscriberVideoStats.updateWithVideoStats(stats)
    }

    /**
     * Call-state listener for the path not covered by isAndroid12OrHigher. Both this and
     * telephonyCallBack route to handleCallState.
     */
    internal val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            handleCallState(state)
        }
    }

    /**
     * Lazy, so the TelephonyCallback object is built only on first access, and only the
     * isAndroid12OrHigher branches of register and unregister access it.
     */
    internal val telephonyCallBack: TelephonyCallback by lazy {
        object : TelephonyCallback(), TelephonyCallback.CallStateListener {

            override fun onCallStateChanged(state: Int) {
                handleCallState(state)
            }

        }
    }

    private fun onSignalReceived(
        session: Session?,
        type: String?,
        data: String?,
        connection: Connection?
    ) {
        logger.d("TokBox Signal received: " + type + " from sessionId: " + session?.sessionId)

        // The event is built before the session null check. A participantLeft signal therefore
        // clears subscriber even when session is null and nothing is emitted. Malformed JSON is
        // logged and the signal is dropped.
        val dexEvent = try {
            getVirtualEvent(type, data)
        } catch (e: Exception) {
            logger.e(e)
            null
        } ?: return

        if (session == null) {
            logger.e("TokBox signaling createSignalingCallback session is null")
            return
        }

        // The event is tagged with the sessionId of the session the signal arrived on, which need
        // not be currentSession.
        subject.onNext(session.sessionId to dexEvent)
    }

    /**
     * Maps a signal type to an event, or to null to drop it. Payloads are parsed with
     * objectMapper, which throws on malformed JSON; onSignalReceived catches that. A null data
     * still gives OnMessageReceived or OnVisitStatusChanged, with a null payload, but drops a
     * typing signal.
     */
    internal fun getVirtualEvent(type: String?, data: String?): VirtualEvents? {
        return when (type) {
            MessageId.instantMessage.type -> OnMessageReceived(
                data?.let { objectMapper.readValue<InstantMessage>(it) }
            )
            MessageId.StatusChange.type -> OnVisitStatusChanged(
                data?.let { objectMapper.readValue<VisitStatus>(it) }
            )
            MessageId.typingStateMessage.type -> {
                val remoteTypingState =
                    data?.let { objectMapper.readValue<RemoteMessageTypingState?>(it) } ?: return null

                OnMessageTypingStateChanged(remoteTypingState)
            }

            MessageId.PatientJoinedElsewhere.type -> OnPatientJoinedElseWhere
            MessageId.participantLeft.type -> {
                subscriber?.also { subscriber = null }
                OnRemoteParticipantLeft
            }
            // Error signals are only logged; like unknown types, they produce no event.
            MessageId.error.type -> {
                logger.e("TokBox received signaling error: $data")
                null
            }
            else -> {
                null
            }
        }
    }

    /**
     * Keeps only the latest subscriber report JSON, overwriting the previous one; a null report
     * leaves the old value in place.
     */
    private fun onSubscriberRtcStats(subscriber: SubscriberKit?, json: String?) {
        json ?: return
        videoCallStatistics.subscriberRtcStats = json
    }

    /**
     * Upserts publisherRtcStats by connectionId like the audio listener: the stored report array
     * is replaced for a known connection. Entries without a connectionId or report array are
     * skipped.
     */
    private fun onPublisherRtcStats(
        subscriber: PublisherKit?,
        stats: Array<PublisherKit.PublisherRtcStats>?
    ) {
        stats ?: return

        stats.forEach {
            if (it.connectionId == null || it.jsonArrayOfReports == null) return@forEach

            val connectionStats =
                videoCallStatistics.publisherRtcStats.firstOrNull { connectionStats -> connectionStats.connectionId == it.connectionId }

            if (connectionStats != null) {
                connectionStats.jsonArrayOfReports = it.jsonArrayOfReports
            } else {
                with(videoCallStatistics.publisherRtcStats) {
                    add(
                        PublisherRtcStats(
                            connectionId = it.connectionId,
                            jsonArrayOfReports = it.jsonArrayOfReports
                        )
                    )
                }
            }
        }
    }

    /**
     * Each call makes a fresh listener, and startSession attaches one of each kind to every
     * session it builds.
     */
    internal fun createSignalingCallback(): Session.SignalListener =
        Session.SignalListener { session, type, data, connection ->
            onSignalReceived(session, type, data, connection)
        }

    /**
     * Reports remote connections joining and leaving. Callbacks with a null session or connection
     * are logged and dropped.
     */
    internal fun createConnectionCallback(): Session.ConnectionListener =
        object : Session.ConnectionListener {
            override fun onConnectionCreated(session: Session?, connection: Connection?) {
                logger.d("TokBox connection created: sessionID: " + session?.sessionId + ", connectionID: " + connection?.connectionId)

                if (session == null) {
                    logger.e("TokBox connection onConnectionCreated session is null")
                    return
                }

                if (connection == null) {
                    logger.e("TokBox connection onConnectionCreated connection is null")
                    return
                }

                subject.onNext(
                    session.sessionId to OnConnectionCreated(
                        session.sessionId,
                        connection.connectionId
                    )
                )
            }

            override fun onConnectionDestroyed(session: Session?, connection: Connection?) {
                logger.d("TokBox connection destroyed: sessionID: " + session?.sessionId + ", connectionID: " + connection?.connectionId)

                if (session == null) {
                    logger.e("TokBox connection onConnectionDestroyed session is null")
                    return
                }

                if (connection == null) {
                    logger.e("TokBox connection onConnectionDestroyed connection is null")
                    return
                }

                subject.onNext(
                    session.sessionId to OnConnectionDestroyed(
                        session.sessionId,
                        connection.connectionId
                    )
                )
            }

        }

    internal fun createReconnectionCallback(): Session.ReconnectionListener =
        object : Session.ReconnectionListener {
            override fun onReconnected(session: Session?) {
                logger.d("TokBox ReconnectionListener onReconnected: sessionID: " + session?.sessionId)

                if (session == null) {
                    logger.e("TokBox reconnection onReconnected session is null")
                    return
                }

                // The retry loop ends before the event is emitted, so a pending timer tick finds
                // isReconnecting false and does nothing.
                stopReconnecting()
                subject.onNext(session.sessionId to OnReconnected)
            }

            override fun onReconnecting(session: Session?) {
                logger.d("TokBox ReconnectionListener onReconnecting: sessionID: " + session?.sessionId)

                if (session == null) {
                    logger.e("TokBox reconnection onReconnecting session is null")
                    return
                }

                // OnReconnecting is emitted only when the retry loop is not already running, so
                // the SDK's reconnect and the loop don't both report it.
                if (!isReconnecting) {
                    subject.onNext(session.sessionId to OnReconnecting)
                }
            }

        }

    internal fun createSessionCallBack(): Session.SessionListener =
        object : Session.SessionListener {
            override fun onConnected(session: Session?) {
                // Runs before the null check, so any successful connect, including one made by the
                // retry loop's session.connect, ends the loop.
                stopReconnecting()
                logger.d("Session connected: sessionID: " + session?.sessionId)
                session?.sessionId ?: run {
                    logger.e("TokBox session onConnected session?.sessionId is null")
                    return
                }
                subject.onNext(session.sessionId to OnConnected)
            }

            // Emits OnStreamDropped only; the subscriber field is left as it is.
            override fun onStreamDropped(session: Session?, stream: Stream?) {
                logger.d("Subscriber stream dropped for sessionId: " + session?.sessionId)
                session?.sessionId ?: run {
                    logger.e("TokBox session onStreamDropped session?.sessionId is null")
                    return
                }

                subject.onNext(session.sessionId to OnStreamDropped)
            }

            // Emits OnSessionError with the possibly null error; unlike onDisconnected, it does
            // not start the retry loop.
            override fun onError(session: Session?, opentokError: OpentokError?) {
                logger.e("TokBox Session error: " + opentokError?.message)

                opentokError?.let {
                    it.exception?.also { exception -> logger.e(exception) }
                }

                session?.sessionId ?: run {
                    logger.e("TokBox session onError session?.sessionId is null")
                    return
                }
                subject.onNext(session.sessionId to OnSessionError(opentokError))
            }

            override fun onDisconnected(session: Session?) {
                logger.d("Session disconnected: sessionID: " + session?.sessionId)
                session?.sessionId ?: run {
                    logger.e("TokBox session onDisconnected session?.sessionId is null")
                    return
                }
                // Disconnection starts the retry loop only once, and never after endSession.
                // OnDisconnected is not emitted here; it comes from onFailedReconnection after the
                // timeout or a missing session.
                if (!isReconnecting && !sessionEnded) {
                    isReconnecting = true
                    attemptReconnection()
                }
            }

            override fun onStreamReceived(session: Session?, stream: Stream?) {
                logger.d("Subscriber stream received for sessionId: " + session?.sessionId)
                session?.sessionId ?: run {
                    logger.e("TokBox session onStreamReceived session?.sessionId is null")
                    return
                }

                // The previous subscriber is unsubscribed from this session first. A failure there
                // is only logged, so the new stream is still taken.
                subscriber?.let {
                    try {
                        session.unsubscribe(it)
                    } catch (e: Throwable) {
                        logger.e("Error unsubscribing subscriber from session")
                        logger.e(e)
                    }
                }

                subscriber =
                    Subscriber.Builder(getKoin().get<Context>(), stream)
                        .build()

                // The remote video is scaled to fit inside its renderer.
                subscriber?.renderer?.setStyle(
                    BaseVideoRenderer.STYLE_VIDEO_SCALE,
                    BaseVideoRenderer.STYLE_VIDEO_FIT
                )

                // Listeners are set before subscribe, so callbacks raised by the subscribe that
                // follows reach them.
                subscriber?.setSubscriberListener(createSubscriberCallback())
                subscriber?.setStreamListener(createSubscriberStreamCallback())
                subscriber?.setVideoListener(createVideoListener())

                session.subscribe(subscriber)

                // Not paused: the publisher is built once and published to this session with video
                // on. Paused: the stream is subscribed but not published, and the session and
                // stream are stored for onResume to replay through resumeFromBackground.
                if (!servicePaused) {
                    if (publisher == null) {
                        publisher = Publisher.Builder(getKoin().get<Context>())
                            .build()
                        publisher?.setPublisherListener(createPublisherCallback())
                    }
                    session.publish(publisher)
                    publisher?.setPublishVideo(true) // default
                } else {
                    // Publisher Must Initialize When the Service Is Again Resumed
                    publisher?.setPublishVideo(false)
                    pendingSession = session
                    pendingStream = stream
                }
                // Emits OnStreamReceived only when both views exist. A first stream that arrives
                // while paused has no publisher yet, so its event waits for resume.
                this@VideoCallServiceImpl.onStreamReceived(session.sessionId)
            }
        }


    internal fun createPublisherCallback(): PublisherKit.PublisherListener =
        object : PublisherKit.PublisherListener {
            // Emits OnPublisherError only when the kit still has a session to tag it with;
            // otherwise the error is just logged.
            override fun onError(publisherKit: PublisherKit?, opentokError: OpentokError?) {
                logger.e("Publisher error: " + opentokError?.message)
                opentokError?.let {
                    it.exception?.also { exception -> logger.e(exception) }
                }
                publisherKit?.session?.sessionId ?: run {
                    logger.e("TokBox publisher onError session?.sessionId is null")
                    return
                }
                subject.onNext(
                    publisherKit.session.sessionId to OnPublisherError(
                        opentokError
                    )
                )
            }

            override fun onStreamCreated(p0: PublisherKit?, p1: Stream?) {
                logger.d("TokBox Publisher onStreamCreated")

                p0?.session?.sessionId ?: run {
                    logger.e("TokBox publisher onStreamCreated session?.sessionId is null")
                    return
                }

                // Storing the kit registers its statistics listeners, and the RTC timer is
                // restarted so reports are requested for this kit.
                publisherKit = p0
                startRtcStatsReport()
                subject.onNext(p0.session.sessionId to OnStreamCreated)
            }

            override fun onStreamDestroyed(p0: PublisherKit?, p1: Stream?) {
                logger.d("TokBox Publisher onStreamDestroyed")

                p0?.session?.sessionId ?: run {
                    logger.e("TokBox publisher onStreamDestroyed session?.sessionId is null")
                    return
                }
                subject.onNext(p0.session.sessionId to OnStreamDestroyed)
            }
        }

    internal fun createSubscriberCallback(): SubscriberKit.SubscriberListener =
        object : SubscriberKit.SubscriberListener {
            override fun onConnected(p0: SubscriberKit?) {
                logger.d("TokBox Subscriber onConnected")

                if (p0 == null) {
                    logger.e("TokBox subscriber onConnected subscriberKit is null")
                    return
                }

                // Stored so that the statistics listeners and the RTC timer use this kit.
                subscriberKit = p0
                subject.onNext(p0.session.sessionId to OnSubscriberConnected)
            }

            // The error and its exception are logged before the null checks, so they are recorded
            // even when no event can be emitted.
            override fun onError(p0: SubscriberKit?, p1: OpentokError?) {
                logger.e("TokBox Subscriber error: " + p1?.message)

                p1?.let {
                    it.exception?.also { exception -> logger.e(exception) }
                }

                if (p0 == null) {
                    logger.e("TokBox subscriber onDisconnected subscriberKit is null")
                    return
                }

                p0.session?.sessionId ?: run {
                    logger.e("TokBox subscriber onDisconnected session?.sessionId is null")
                    return
                }

                subject.onNext(p0.session.sessionId to OnSubscriberError(p1))
            }

            override fun onDisconnected(p0: SubscriberKit?) {
                logger.d("TokBox Subscriber onDisconnected")

                if (p0 == null) {
                    logger.e("TokBox subscriber onDisconnected subscriberKit is null")
                    return
                }

                p0.session?.sessionId ?: run {
                    logger.e("TokBox subscriber onDisconnected session?.sessionId is null")
                    return
                }

                subject.onNext(p0.session.sessionId to OnSubscriberDisconnected)
            }
        }

    internal fun createSubscriberStreamCallback(): SubscriberKit.StreamListener =
        object : SubscriberKit.StreamListener {
            override fun onDisconnected(p0: SubscriberKit?) {
                logger.d("TokBox SubscriberStream onDisconnected")

                if (p0 == null) {
                    logger.e("TokBox subscriberStream onDisconnected subscriberKit is null")
                    return
                }

                // Reports the subscriber's stream dropping and recovering, separately from the
                // subscriber's own disconnect in the listener above.
                subject.onNext(p0.session.sessionId to OnSubscriberStreamDisconnected)
            }

            override fun onReconnected(p0: SubscriberKit?) {
                logger.d("TokBox SubscriberStream onReconnected")

                if (p0 == null) {
                    logger.e("TokBox subscriberStream onReconnected subscriberKit is null")
                    return
                }

                subject.onNext(p0.session.sessionId to OnSubscriberStreamReconnected)
            }
        }

    /**
     * Only the disabled and enabled callbacks emit events; the other three only log.
     */
    internal fun createVideoListener(): SubscriberKit.VideoListener = object : SubscriberKit.VideoListener {
        override fun onVideoDataReceived(p0: SubscriberKit?) {
            logger.d("TokBox VideoListener onVideoDataReceived")

        }

        override fun onVideoDisableWarning(p0: SubscriberKit?) {
            logger.d("TokBox VideoListener onVideoDisableWarning")

        }

        override fun onVideoDisableWarningLifted(p0: SubscriberKit?) {
            logger.d("TokBox VideoListener onVideoDisableWarningLifted")

        }

        override fun onVideoDisabled(p0: SubscriberKit?, p1: String?) {
            logger.d("TokBox VideoListener onVideoDisabled")

            if (p0 == null) {
                logger.e("TokBox VideoListener onVideoDisabled subscriber is null")
                return
            }

            subject.onNext(p0.session.sessionId to OnSubscriberVideoDisabled)

        }

        override fun onVideoEnabled(p0: SubscriberKit?, p1: String?) {
            logger.d("TokBox VideoListener onVideoEnabled")

            if (p0 == null) {
                logger.e("TokBox VideoListener onVideoEnabled subscriber is null")
                return
            }

            subject.onNext(p0.session.sessionId to OnSubscriberVideoEnabled)
        }

    }

    /**
     * Pausing stops phone-call handling and pauses every session. A stream received from now until
     * onResume is held as pending.
     */
    override fun onPause() {
        unregisterPhoneCallListener()
        servicePaused = true
        sessions.forEach {
            it.onPause()
        }
        logger.d("VideoCallServiceImpl: onPause")
    }

    override fun onResume(cameraOnOnResume: Boolean) {
        logger.d("VideoCallServiceImpl: onResume")

        registerPhoneCallListener()

        servicePaused = false

        val session = pendingSession
        val stream = pendingStream
        sessions.forEach {
            it.onResume()
        }
        // A pending stream is also replayed through resumeFromBackground.
        if (session != null && stream != null) {
            // A failure is logged and leaves the pending pair set, because resumeFromBackground
            // clears it only as its last step, so the next onResume tries again.
            try {
                resumeFromBackground(session, stream)
            } catch (e: Exception) {
                logger.e(e)
            }

        }
        // userHasCameraOn is set first because enableVideo returns early without it. When this is
        // false, the user's camera flag keeps its value.
        if (cameraOnOnResume) {
            userHasCameraOn = true
            enableVideo()
        }
    }

    /**
     * Outgoing signals go only to currentSession, as JSON text from objectMapper. Calling before
     * startSession has been subscribed throws on the uninitialized currentSession.
     */
    override fun sendMessage(message: InstantMessage) {
        currentSession.sendSignal(MessageId.instantMessage.type, objectMapper.writeValueAsString(message))
    }

    override fun sendMessageTypingState(state: RemoteMessageTypingState) {
        currentSession.sendSignal(
            MessageId.typingStateMessage.type,
            objectMapper.writeValueAsString(state)
        )
    }

    override fun sendCallEndSignal(event: ParticipantLeftMessage) {
        currentSession.sendSignal(
            MessageId.participantLeft.type,
            objectMapper.writeValueAsString(event)
        )
    }

    /**
     * An unknown id leaves currentSession unchanged.
     */
    override fun setCurrentSession(sessionID: String) {
        sessions.firstOrNull { it.sessionId == sessionID }?.let {
            currentSession = it
        }
    }

    /**
     * OnCameraChanged is emitted even when no publisher exists yet.
     */
    override fun switchCamera() {
        publisher?.cycleCamera()
        logger.d("camera switched")
        subject.onNext(currentSession.sessionId to OnCameraChanged)
    }

    /**
     * A null publisher does not read as false, so the mute branch runs. It changes nothing but
     * still emits OnAudioMuted once a session is set.
     */
    override fun toggleAudio() {
        if (publisher?.publishAudio == false) {
            unmuteAudio()
        } else {
            muteAudio()
        }
    }

    /**
     * Records the user's choice before acting. As with audio, a null publisher takes the disable
     * branch and sets userHasCameraOn to false.
     */
    override fun toggleVideo() {
        if (publisher?.publishVideo == false) {
            userHasCameraOn = true
            enableVideo()
        } else {
            userHasCameraOn = false
            disableVideo()
        }
    }

    /**
     * Nothing connects until the returned Observable is subscribed. doOnSubscribe then builds and
     * connects a Session per SessionInfo, replaces sessions and sessionInfoList, and points
     * currentSession at the first session. Each subscription repeats this. Calling startSession
     * again replaces subject, so observers of the earlier one receive no further events. With no
     * SessionInfo, sessions.first() throws.
     */
    override fun startSession(vararg sessionInfo: SessionInfo): Observable<Pair<String, VirtualEvents>> {
        subject = PublishSubject.create()
        return subject
            .subscribeOnIO()
            .doOnSubscribe {
                // Cleared so that a restart after endSession can enter the retry loop again.
                sessionEnded = false
                val newSessions = sessionInfo.map { info ->

                    Session.Builder(context, info.apiKey, info.sessionId)
                        .build()
                        .apply {
                            setSessionListener(createSessionCallBack())
                            setSignalListener(createSignalingCallback())
                            setConnectionListener(createConnectionCallback())
                            setReconnectionListener(createReconnectionCallback())
                            connect(info.token)
                        }
                }

                sessions.clear()
                sessions += newSessions

                sessionInfoList.clear()
                sessionInfoList += sessionInfo

                currentSession = sessions.first()
            }
    }

    /**
     * sessionEnded is set before disconnect, so the resulting onDisconnected callbacks don't start
     * a retry loop; both timers are then disposed.
     */
    override fun endSession() {
        val stats = getKoin().get<VideoCallStatistics>()

        logger.d(objectMapper.writeValueAsString(stats))
        sessionEnded = true
        stopReconnecting()
        sessions.forEach {
            it.disconnect()
        }

        rtcStatsDisposable?.dispose()
        reconnectionDisposable?.dispose()
    }

    /**
     * The isInitialized check covers calls before startSession. Once currentSession is set,
     * subject exists too, because startSession creates subject before doOnSubscribe assigns
     * currentSession.
     */
    internal fun unmuteAudio() {
        publisher?.setPublishAudio(true)
        logger.d("client audio unmuted by user")
        if (::currentSession.isInitialized) {
            subject.onNext(currentSession.sessionId to OnAudioUnmuted)
        }
    }

    internal fun muteAudio() {
        publisher?.setPublishAudio(false)
        logger.d("client audio muted by user")

        if (::currentSession.isInitialized) {
            subject.onNext(currentSession.sessionId to OnAudioMuted)
        }

    }

    /**
     * Stops sending video and hides the local view but leaves userHasCameraOn alone, so a phone
     * call can hide the camera and the end of the call can restore it.
     */
    internal fun disableVideo() {
        publisher?.setPublishVideo(false)
        logger.d("video publishing disabled by user")
        publisher?.view?.visibility = View.INVISIBLE

        if (::currentSession.isInitialized) {
            subject.onNext(currentSession.sessionId to OnVideoDisabled)
        }
    }


    /**
     * Gated on userHasCameraOn. Example: the user turned the camera off, then a call goes off-hook
     * and back to idle; disableVideo runs, enableVideo returns at once, and the camera stays off.
     */
    internal fun enableVideo() {
        if (!userHasCameraOn) return
        publisher?.setPublishVideo(true)
        logger.d("video publishing re-enabled by user")
        publisher?.view?.visibility = View.VISIBLE

        if (::currentSession.isInitialized) {
            subject.onNext(currentSession.sessionId to OnVideoEnabled)
        }
    }

    /**
     * Changes only the local view, not whether video is published.
     */
    override fun setLocalVideoVisibility(visible: Boolean) {
        publisher?.view?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Resetting the flag lets the next disconnect record a new reconnectionStartTime, and
     * disposing the timer cancels a pending pass.
     */
    override fun stopReconnecting() {
        isReconnecting = false
        reconnectionDisposable?.dispose()
        reconnectionDisposable = null
    }


    /**
     * If no TelephonyManager is returned, registration does nothing.
     */
    internal fun registerPhoneCallListener() {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (isAndroid12OrHigher()) {
            tm?.registerTelephonyCallback(context.mainExecutor, telephonyCallBack)
        } else {
            tm?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    /**
     * Exceptions are swallowed, so onPause always goes on to pause the sessions.
     */
    internal fun unregisterPhoneCallListener() {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        try {
            if (isAndroid12OrHigher()) {
                tm?.unregisterTelephonyCallback(telephonyCallBack)
            } else {
                tm?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Needs both a subscriber view and a publisher view; if either is missing, nothing is emitted.
     */
    override fun onStreamReceived(sessionID: String) {
        val subView = subscriber?.view ?: return
        val pubView = publisher?.view ?: return
        subject.onNext(sessionID to OnStreamReceived(subView, pubView))
    }

    /**
     * Off-hook mutes and hides the camera. Idle restores video (only if userHasCameraOn) and
     * unmutes. Ringing changes nothing.
     */
    fun handleCallState(state: Int) {
        when (state) {
            // under call
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                disableVideo()
                muteAudio()
            }
            // not in calling
            TelephonyManager.CALL_STATE_IDLE -> {
                enableVideo()
                unmuteAudio()
            }
            // phone received
            TelephonyManager.CALL_STATE_RINGING -> {

            }
        }
    }

    // Subscribes again to the stream held back while the service was paused and publishes to it
    fun resumeFromBackground(session: Session, stream: Stream) {
        // Mirrors the unpaused branch of the session's onStreamReceived: it drops the old
        // subscriber, subscribes to the held stream, builds the publisher if needed, and publishes
        // with video on.
        subscriber?.also {
            try {
                session.unsubscribe(it)
            } catch (e: Throwable) {
                logger.e("resumeStreamFromBackground, Error unsubscribing subscriber from session")
                logger.e(e)
            }
        }

        subscriber =
            Subscriber.Builder(getKoin().get<Context>(), stream)
                .build()

        subscriber?.renderer?.setStyle(
            BaseVideoRenderer.STYLE_VIDEO_SCALE,
            BaseVideoRenderer.STYLE_VIDEO_FIT
        )

        subscriber?.setSubscriberListener(createSubscriberCallback())
        subscriber?.setStreamListener(createSubscriberStreamCallback())
        subscriber?.setVideoListener(createVideoListener())

        session.subscribe(subscriber)

        if (publisher == null) {
            publisher = Publisher.Builder(getKoin().get<Context>())
                .build()
            publisher?.setPublisherListener(createPublisherCallback())
        }
        session.publish(publisher)
        publisher?.setPublishVideo(true) // default

        // The pending values are cleared only after every step above has succeeded.
        onStreamReceived(session.sessionId)
        pendingSession = null
        pendingStream = null
    }

    /**
     * Only one interval runs, because the previous one is disposed first. Ticks come 10 seconds
     * apart, the first 10 seconds after the call, and each asks both kits for RTC reports. The
     * results come back through the RTC listeners that the kit setters registered.
     */
    private fun startRtcStatsReport() {
        rtcStatsDisposable?.dispose()
        rtcStatsDisposable = Observable.interval(
            10L,
            TimeUnit.SECONDS
        )
            .subscribeOnIO()
            .observeOnMain()
            .subscribe(
                {
                    subscriberKit?.getRtcStatsReport()
                    publisherKit?.getRtcStatsReport()
                },
                {
                    logger.wtf("Unexpected exception during RTC stats report gathering")
                    logger.wtf(it)
                }
            )
    }


    /**
     * Each pass runs 2 seconds after it is scheduled and, while isReconnecting holds, either gives
     * up or reconnects every session and schedules the next pass. Example: after a disconnect at
     * t=0, passes run near 2, 4 and 6 s, and the first pass after t=120 s calls
     * onFailedReconnection. onConnected or onReconnected ends the loop through stopReconnecting.
     */
    internal fun attemptReconnection() {
        reconnectionDisposable?.dispose()
        reconnectionDisposable = Observable.timer(
            2L,
            TimeUnit.SECONDS
        )
            .subscribeOnIO()
            .observeOnMain()
            .subscribe(
                {
                    if (isReconnecting) {
                        if (reconnectionStartTime.plusSeconds(120).isBefore(Instant.now())) {
                            logger.e("Timed out during reconnection attempts")
                            onFailedReconnection()
                        } else {
                            sessionInfoList.forEach { sessionInfo ->
                                val session =
                                    sessions.firstOrNull { it.sessionId == sessionInfo.sessionId }
                                        ?: run {
                                            // A session missing for a stored SessionInfo ends the
                                            // loop at once, and this pass stops before the later
                                            // sessions are reconnected.
                                            logger.e("session.sessionId not found in sessionInfoList")
                                            onFailedReconnection()
                                            return@subscribe
                                        }
                                // Reconnects using the token kept in sessionInfoList.
                                session.connect(sessionInfo.token)
                            }
                            attemptReconnection()
                        }
                    }
                },
                {
                    logger.wtf("Unexpected exception while attempting TokBox reconnection")
                    logger.wtf(it)
                    // A failed pass schedules the next one, so the loop goes on until it
                    // reconnects or times out.
                    if (isReconnecting) {
                        attemptReconnection()
                    }
                }
            )
    }

    /**
     * Emits OnDisconnected for every session, not only the one that dropped. In this class, no
     * other place produces that event.
     */
    internal fun onFailedReconnection() {
        stopReconnecting()
        sessions.forEach {
            subject.onNext(it.sessionId to OnDisconnected)
        }
    }
}
