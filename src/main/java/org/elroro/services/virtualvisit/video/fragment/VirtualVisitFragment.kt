/*
 * Runs a patient's virtual visit screen. It reads the visit's waiting-room and conference session
 * details from the navigation arguments, starts both sessions through videoCallService, and sends
 * each event to the waiting-room or conference handler by matching its session id. The waiting
 * room shows a camera preview, an optional introduction video (ExoPlayer or a YouTube child
 * fragment) and an estimated wait time that is polled every 60 seconds. Chat and typing indicators
 * work in both phases. When the conference connects or delivers streams, startVideoConference
 * switches the current session and tears down waiting-room media. A bottom-sheet state machine,
 * driven by the current and previous states, walks the user through device pairing over Wi-Fi and
 * ends in a QR code. Most Rx work goes into one CompositeDisposable that closeFragment disposes,
 * together with the Koin scope that supplies videoCallService.
 */
package org.elroro.services.virtualvisit.video.fragment

import android.Manifest
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import net.glxn.qrgen.android.QRCode
import okio.utf8Size
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.elroro.ElroRoSDK
import org.elroro.R
import org.elroro.dal.DataObserver
import org.elroro.dal.ElroRoKoinComponent
import org.prilenex.featureflag.SecuredPreferences
import org.elroro.dal.exts.displayToast
import org.elroro.dal.exts.getNetworkLinkBandwidthKbps
import org.elroro.dal.exts.getWiFiLinkBandwidthKbps
import org.elroro.dal.exts.isConnectedToMobileNetwork
import org.elroro.dal.exts.observeOnMain
import org.elroro.dal.exts.showMaterialDialog
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.databinding.BxFragmentVirtualVisitBinding
import org.elroro.databinding.ElroroNetworkDisconnectErrorDialogBinding
import org.elroro.databinding.LayoutReconnectionDialogBinding
import org.elroro.exts.hideKeyboard
import org.elroro.exts.isAndroid12OrHigher
import org.elroro.exts.saveConferenceProperty
import org.elroro.logs.Logger
import org.elroro.services.integrations.IntegrationsService
import org.elroro.services.integrations.models.IntegrationsAccountKey
import org.elroro.services.integrations.tytocare.errors.TytoAccountMinAgeError
import org.elroro.services.integrations.tytocare.models.TytoCareBottomSheetState
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel
import org.elroro.services.internalservices.logging.LoggingService
import org.elroro.services.internalservices.schedule.ScheduleService
import org.elroro.services.internalservices.schedule.models.VisitSummaryExtra
import org.elroro.services.models.VirtualConfig
import org.elroro.services.virtualvisit.errors.DevicePairFailedReason
import org.elroro.services.virtualvisit.errors.VirtualVisitError
import org.elroro.services.virtualvisit.models.Conference
import org.elroro.services.virtualvisit.models.PassFailStatus
import org.elroro.services.virtualvisit.models.TechCheck
import org.elroro.services.virtualvisit.models.VirtualVisitState
import org.elroro.services.virtualvisit.models.WaitingRoomEvents
import org.elroro.services.virtualvisit.models.key
import org.elroro.services.virtualvisit.video.VideoCallService
import org.elroro.services.virtualvisit.video.VirtualVisitActivity
import org.elroro.services.virtualvisit.video.fragment.uiviews.BetterLinkify
import org.elroro.services.virtualvisit.video.fragment.uiviews.CameraPreview
import org.elroro.services.virtualvisit.video.fragment.uiviews.recyclerview.ChatMessageAdapter
import org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel
import org.elroro.services.virtualvisit.video.models.SessionInfo
import org.elroro.services.virtualvisit.video.models.VirtualEvents
import org.elroro.services.virtualvisit.video.models.signaling.InstantMessage
import org.elroro.services.virtualvisit.video.models.signaling.ParticipantLeftMessage
import org.elroro.services.virtualvisit.video.models.signaling.PatientInstantMessage
import org.elroro.services.virtualvisit.video.models.signaling.PatientMessageData
import org.elroro.services.virtualvisit.video.models.signaling.RemoteMessageTypingState
import org.elroro.services.virtualvisit.video.models.signaling.TypingState
import org.elroro.services.virtualvisit.video.models.signaling.VisitStatus
import org.elroro.util.PhoneValidator

/**
 * Implements ElroRoKoinComponent so the inject() delegates below resolve from Koin.
 * videoCallService is the exception: it is resolved from the named visit scope, which
 * closeFragment closes.
 */
@Suppress("TooManyFunctions")
class VirtualVisitFragment : Fragment(), ElroRoKoinComponent {
    /**
     * Assigned in onCreateView, so any use before the view exists throws.
     */
    private lateinit var binding: BxFragmentVirtualVisitBinding
    /**
     * Set in onCreate by initializeTokBoxInfo. onResume checks isInitialized before reading it.
     */
    private lateinit var tokboxInfo: VisitSummaryExtra
    /**
     * Epoch milliseconds as text, written by showVideoStreams and passed to the saved Conference
     * in endVisit. endTime is written only in onRemoteParticipantLeft, so on other paths the
     * Conference carries a null endTime.
     */
    var startTime: String? = null
    var endTime: String? = null
    /**
     * Created only when the waiting room is shown, so it stays null when skipWaitingRoom is set.
     * That is why every use is null-safe.
     */
    private var cameraPreview: CameraPreview? = null
    /**
     * Non-null only between loadVimeoVideo and the next releaseVimeoPlayer.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Kept outside disposables. startTytoCareButtonCloseTimer and toggleTytoCareSheet dispose it
     * before replacing it, so only one label timer runs at a time.
     */
    private var tytoCareTimer: Disposable? = null
    /**
     * setTytoCareBottomSheetState moves the current value into previousBottomSheetState on every
     * call. onBottomSheetFooterClick reads the previous state to decide where "back" from the
     * password panel goes.
     */
    private var currentBottomSheetState = TytoCareBottomSheetState.OVERVIEW
    private var previousBottomSheetState = TytoCareBottomSheetState.OVERVIEW
    /**
     * Non-null only while the spinner dialog is showing; its dismiss listener resets it to null.
     * showReconnectionDialog checks this field so it never stacks a second spinner.
     */
    private var reconnectionDialog: AlertDialog? = null
    private var disconnectDialog: AlertDialog? = null
    private var youTubeVideoManager: YouTubeVideoManager? = null
    /**
     * Once the provider declines, showDisconnectDialog returns early, so the declined dialog is
     * not replaced by the network-error dialog.
     */
    private var isDeclined: Boolean = false
    /**
     * These three fields are saved by releaseVimeoPlayer and read by loadVimeoVideo, so a player
     * rebuilt after a pause resumes at the same item, position and play state.
     */
    private var windowIndex: Int = 0
    private var playbackPositionMs: Long = 0
    private var playWhenReady = true
    /**
     * 12-hour clock with an AM/PM marker in the device locale; for example, 14:05 renders as
     * "02:05 PM" in an English locale.
     */
    private val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
    /**
     * The master chat list, kept ordered by creationTime. refreshChatMessages hands this same
     * instance to the adapter on every refresh.
     */
    private val chatMessages = ArrayList<MessageItemViewModel>()
    /**
     * closeFragment disposes this container. RxJava then disposes anything added to it afterwards
     * immediately, so late subscriptions do not run.
     */
    private val disposables = CompositeDisposable()
    private val viewModel: VirtualVisitViewModel by inject()
    private val tytoCareViewModel: TytoCareViewModel by inject()
    private val navArgs by navArgs<VirtualVisitFragmentArgs>()
    /**
     * getOrCreateScope means this instance is shared with any other code that resolves the same
     * scope id and qualifier, until closeFragment closes that scope.
     */
    private val videoCallService: VideoCallService by getKoin()
        .getOrCreateScope(VirtualVisitActivity.VIRTUAL_VISIT.value, VirtualVisitActivity.VIRTUAL_VISIT)
        .inject()
    private val scheduleService: ScheduleService by inject()
    private val integrationsService: IntegrationsService by inject()
    private val objectMapper: ObjectMapper by inject()
    private val logger: Logger by inject()

    private val securedPreferences: SecuredPreferences by inject()

    /**
     * Holds the single active wait-time polling subscription. subscribeForEstimatedWaitTimeUpdates
     * disposes the old one before storing a new one, and startVideoConference disposes it to stop
     * polling.
     */
    private var waitTimeSubscription: Disposable? = null

    private fun getArgs() = navArgs

    /**
     * Captures the position, item index and play state before releasing, so loadVimeoVideo can
     * restore them. A second call finds exoPlayer null and only reassigns null, so the several
     * lifecycle callers and startVideoConference can each call it.
     */
    private fun releaseVimeoPlayer() {
        exoPlayer?.let {
            playbackPositionMs = it.currentPosition
            windowIndex = it.currentMediaItemIndex
            playWhenReady = it.playWhenReady
            it.release()
        }
        exoPlayer = null
    }

    /**
     * Removes the player fragment by the tag that playYouTubeVideo gave it.
     * commitAllowingStateLoss lets the removal go through even when it runs from an asynchronous
     * callback after state has been saved.
     */
    private fun releaseYouTubePlayer() {
        val existingPlayer = childFragmentManager.findFragmentByTag(YOUTUBE_PLAYER_TAG)
        if (existingPlayer != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(existingPlayer)
            transaction.commitAllowingStateLoss()
        }
        youTubeVideoManager?.clear()
        youTubeVideoManager = null
    }

    /**
     * Runs from onCreate, before any view exists. It copies the integration flag into
     * tytoCareViewModel so the layout binding sees it once the views are bound.
     */
    private fun initializeTokBoxInfo() {
        tokboxInfo = getArgs().virtualCarePatient.visitSummaryExtra
        tytoCareViewModel.tytoEnabled =
            getArgs().virtualCarePatient.virtualIntegrations.tytoCareIntegration.enabled
    }

    /**
     * Initialize the video call service.
     */
    private fun initializeTokBox() {
        // Only the session ids are logged here; the tokens are not.
        logger.d("Waiting room session ID:${tokboxInfo.tokBoxVisit.waitingRoomSession.sessionId}")
        logger.d("Video conference session ID:${tokboxInfo.tokBoxVisit.videoConferenceSession.sessionId}")
        // The progress indicator stays visible until updateWaitTime or an error handler hides it.
        showWaitTimeProgress()
        // startSession receives the waiting-room SessionInfo first and the conference SessionInfo
        // second. It emits (sessionId, event) pairs from both sessions, and the when below routes
        // each pair by id. An error is only logged, and after it this stream delivers no more
        // events.
        disposables.add(
            videoCallService.startSession(
                SessionInfo(
                    tokboxInfo.tokBoxVisit.apiKey,
                    tokboxInfo.tokBoxVisit.waitingRoomSession.sessionId,
                    tokboxInfo.tokBoxVisit.waitingRoomSession.patientToken,
                ),
                SessionInfo(
                    tokboxInfo.tokBoxVisit.apiKey,
                    tokboxInfo.tokBoxVisit.videoConferenceSession.sessionId,
                    tokboxInfo.tokBoxVisit.videoConferenceSession.patientToken,
                ),
            ).observeOnMain()
                .subscribe({ (sessionId, event) ->
                    when (sessionId) {
                        // An event whose id matches neither session falls through the when and is
                        // dropped.
                        tokboxInfo.tokBoxVisit.waitingRoomSession.sessionId -> onWaitingRoomEvent(event)
                        tokboxInfo.tokBoxVisit.videoConferenceSession.sessionId -> onVirtualEvent(event)
                    }
                }, { e ->
                    logger.e(e)
                }),
        )
    }

    /**
     * Sets the LoggingService globals for the rest of the visit; onDestroy clears them. The
     * initial state is InVisit when the waiting room is skipped and WaitingRoom otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoggingService.visitId = getArgs().virtualCarePatient.virtualSession.visitId
        LoggingService.virtualVisitState =
            if (getArgs().virtualCarePatient.skipWaitingRoom) {
                VirtualVisitState.InVisit
            } else {
                VirtualVisitState.WaitingRoom
            }
        // Every back press is first handed to handleBackPress. The callback is registered with
        // this fragment as lifecycle owner, so it is removed when the fragment is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!handleBackPress()) {
                    activity?.onBackPressed()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            callback,
        )
        // Must run before onViewCreated and onResume, because both read tokboxInfo.
        initializeTokBoxInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent. The fragment framework attaches the returned root view
        // itself.
        binding = BxFragmentVirtualVisitBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view models are bound before any listener or observer is set up, so data-bound views
        // reflect their flags from the start.
        binding.viewModel = viewModel // Init view model here for use in binding.
        binding.tytoCareViewModel = tytoCareViewModel // Init tytoCare view model here for use in binding
        // Each new view starts without a YouTube manager. playYouTubeVideo creates one only when a
        // video id is observed.
        youTubeVideoManager = null
        setClickListeners()
        setupChatRecyclerView()
        setupBottomSheet()
        // Both sessions are started before either branch below picks which one is current.
        initializeTokBox()
        // With skipWaitingRoom the conference starts at once, and the camera preview and
        // introduction video are never created. That is why cameraPreview can stay null.
        if (getArgs().virtualCarePatient.skipWaitingRoom) {
            startVideoConference()
        } else {
            initializeCameraPreview()
            initializeWaitingRoomVideo()

            // Only the waiting room view should be visible right now.
            viewModel.waitingRoomVisible = true

            // Set the video call service to use the waiting room session.
            videoCallService.setCurrentSession(
                tokboxInfo.tokBoxVisit.waitingRoomSession.sessionId,
            )

            // The typing listener is attached only in the waiting-room branch. It uses the
            // patient's first name, which onTypingStateChanged compares against to ignore the
            // patient's own typing.
            videoCallService.setTypingListener(
                binding.chatLayout.chatInput,
                getArgs().virtualCarePatient.firstName,
            )
        }

        // The SDK listener is told the waiting room launched even when the visit skips it.
        ElroRoSDK.virtualService.virtualEventListener?.onWaitingRoomLaunched()

        postWaitingRoomEvents()
        initializeTytoCare()
    }

    /**
     * Reports a passing tech check for the waiting room.
     */
    private fun postWaitingRoomEvents() {
        // All five statuses are fixed at PASS. The backend call's outcome is only logged and never
        // changes the screen.
        val techCheck = TechCheck(
            PassFailStatus.PASS,
            PassFailStatus.PASS,
            PassFailStatus.PASS,
            PassFailStatus.PASS,
            PassFailStatus.PASS,
        )
        disposables.add(
            scheduleService.postWaitingRoomEvents(
                getArgs().virtualCarePatient.virtualSession.visitId,
                WaitingRoomEvents(techCheck),
            )
                .subscribeOnIO()
                .observeOnMain()
                .subscribe(
                    { logger.d("postWaitingRoomEvents Success") },
                    { logger.e("postWaitingRoomEvents Error") },
                ),
        )
    }

    /**
     * Checks in priority order. First an open pairing sheet is hidden. Otherwise an open chat
     * returns to the call or waiting room, an active call asks to confirm ending, and anything
     * else asks to confirm cancelling. It returns true on every path, so the press is always
     * consumed.
     */
    private fun handleBackPress(): Boolean {
        val sheetBehavior =
            BottomSheetBehavior.from(binding.tytoCareBottomSheet.tytoCareBottomSheetFrameLayout)
        if (sheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else if (viewModel.chatViewVisible) {
            hideKeyboard(binding.chatLayout.chatInput)
            updateCallState()
        } else if (viewModel.callViewVisible) {
            showEndVisitConfirmDialog()
        } else {
            showCancelCallDialog()
        }
        return true
    }

    /**
     * Evaluating the video state is what emits a Vimeo URL or a YouTube id. The observers below
     * then load whichever player matches.
     */
    private fun initializeWaitingRoomVideo() {
        val elroRoSdkVirtualConfig = ElroRoSDK.customizationOptions.virtualConfig

        // The comparison with != false treats a missing config and a null flag as enabled. Only an
        // explicit showWaitingRoomVideo = false skips the evaluation.
        if (elroRoSdkVirtualConfig?.showWaitingRoomVideo != false) {
            viewModel.waitingRoomViewModel.evaluateVideoState(
                ElroRoSDK.customizationOptions.virtualConfig ?: VirtualConfig(),
            )
        }

        // Each non-null URL builds a fresh ExoPlayer. The observers are tied to
        // viewLifecycleOwner, so they stop with the view.
        viewModel.waitingRoomViewModel.vimeoUrl.observe(viewLifecycleOwner) {
            if (it != null) loadVimeoVideo(it)
        }

        viewModel.waitingRoomViewModel.youtubeId.observe(viewLifecycleOwner) {
            if (it != null) playYouTubeVideo(it)
        }
    }

    /**
     * Handles the return from the app-details settings screen opened by onBottomSheetButtonClick.
     * Pairing resumes only if the sheet is still expanded on the permission panel; otherwise the
     * result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_WIFI_SETTINGS -> {
                if (currentBottomSheetState == TytoCareBottomSheetState.AUTHORIZE_LOCATION_PERMISSIONS) {
                    if (BottomSheetBehavior.from(binding.tytoCareBottomSheet.tytoCareBottomSheetFrameLayout).state ==
                        BottomSheetBehavior.STATE_EXPANDED
                    ) {
                        checkForWifiPermissionAndContinuePairingFlow()
                    }
                }
            }
        }
    }

    /**
     * The tag lets releaseYouTubePlayer find this fragment later. retainInstance keeps the player
     * fragment across configuration changes, and the manager attaches playback of videoId to it.
     */
    private fun playYouTubeVideo(videoId: String) {
        val youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance() as Fragment
        youTubePlayerFragment.retainInstance = true
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.youtubeContainer, youTubePlayerFragment, YOUTUBE_PLAYER_TAG)
        transaction.commit()

        youTubeVideoManager = YouTubeVideoManager(requireContext(), videoId).also {
            it.init(youTubePlayerFragment)
        }
    }

    /**
     * Builds a new player on each call and attaches it to the waiting-room PlayerView. The
     * controller hides after 1500 ms or on touch and shows no skip or seek buttons.
     */
    private fun loadVimeoVideo(videoUrl: String) {
        val mediaItem = MediaItem.fromUri(videoUrl)
        val player = ExoPlayer.Builder(requireContext()).build().also {
            binding.waitingRoomLayout.vimeoContainer.player = it
            binding.waitingRoomLayout.vimeoContainer.player = it
            binding.waitingRoomLayout.vimeoContainer.setControllerHideOnTouch(true)
            binding.waitingRoomLayout.vimeoContainer.setShowRewindButton(false)
            binding.waitingRoomLayout.vimeoContainer.setShowNextButton(false)
            binding.waitingRoomLayout.vimeoContainer.setShowPreviousButton(false)
            binding.waitingRoomLayout.vimeoContainer.setShowFastForwardButton(false)
            binding.waitingRoomLayout.vimeoContainer.setControllerShowTimeoutMs(1500)
        }

        player.setMediaItem(mediaItem)

        // setMaxVideoSizeSd caps the selected video track at standard definition.
        val parametersBuilder =
            player.trackSelectionParameters
                .buildUpon()
                .setMaxVideoSizeSd()

        val currentLocale = Locale.getDefault().toLanguageTag()

        // For a locale tag that does not contain "en", such as "es-MX", the audio track in that
        // language is preferred. For "en-US" the default audio track is kept.
        if (!currentLocale.contains("en")) {
            parametersBuilder.setPreferredAudioLanguage(
                Locale.getDefault().toLanguageTag(),
            )
        }

        // The later seekTo overrides this default seek. On a first load windowIndex and
        // playbackPositionMs are 0, and after a release they are the saved position, so playback
        // resumes where it stopped.
        player.seekToDefaultPosition(0)
        player.trackSelectionParameters = parametersBuilder.build()
        player.playWhenReady = playWhenReady
        player.seekTo(windowIndex, playbackPositionMs)
        // prepare starts loading the media; playback begins once ready if playWhenReady is true.
        player.prepare()

        exoPlayer = player
    }

    private fun onWaitingRoomEvent(waitingRoomEvent: VirtualEvents) {
        // Once the call has started, waiting room events are ignored.
        if (viewModel.callStarted) return

        // Waiting-room messages and typing states are handled with isWaitingRoom = true, which
        // only changes the event names that get logged.
        when (waitingRoomEvent) {
            is VirtualEvents.OnMessageReceived ->
                onMessageReceived(
                    waitingRoomEvent.instantMessage,
                    true,
                )
            is VirtualEvents.OnConnected -> {
                // A successful waiting-room connection clears any spinner and, one second later,
                // fetches the first wait time. That fetch then starts polling.
                dismissReconnectionDialog()
                startWaitTimeTimer()
            }
            is VirtualEvents.OnMessageTypingStateChanged ->
                onTypingStateChanged(
                    waitingRoomEvent.state,
                    true,
                )
            is VirtualEvents.OnConnectionCreated -> {
                // The conference begins when the waiting-room session reports a new connection
                // whose session id matches the conference session id. The comparison ignores case.
                if (waitingRoomEvent.sessionId.equals(
                        tokboxInfo.tokBoxVisit.videoConferenceSession.sessionId,
                        true,
                    )
                ) {
                    startVideoConference()
                }
            }
            is VirtualEvents.OnDisconnected -> {
                ElroRoSDK.virtualService.virtualEventListener?.onWaitingRoomDisconnected()
                onSessionDisconnected()
            }
            is VirtualEvents.OnReconnected -> {
                ElroRoSDK.virtualService.virtualEventListener?.onWaitingRoomReconnected()
                onReconnected()
            }
            is VirtualEvents.OnReconnecting -> {
                ElroRoSDK.virtualService.virtualEventListener?.onWaitingRoomReconnecting()
                onReconnecting()
            }
            is VirtualEvents.OnVisitStatusChanged -> onVisitStatusChanged(waitingRoomEvent.state)
            is VirtualEvents.OnSessionError -> {
                // Errors are forwarded only when non-null. When no listener is registered, the
                // elvis return just ends the handler; nothing follows in either case.
                waitingRoomEvent.error?.let {
                    ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitError(
                        VirtualVisitError.WaitingRoomOpenTokError(it),
                    ) ?: return
                }
            }
            is VirtualEvents.OnSubscriberError -> {
                waitingRoomEvent.error?.let {
                    ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitError(
                        VirtualVisitError.WaitingRoomOpenTokError(it),
                    ) ?: return
                }
            }
            is VirtualEvents.OnPublisherError -> {
                waitingRoomEvent.error?.let {
                    ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitError(
                        VirtualVisitError.WaitingRoomOpenTokError(it),
                    ) ?: return
                }
            }
            else -> {}
        }
    }

    /**
     * Handles events of the video conference session.
     */
    private fun onVirtualEvent(event: VirtualEvents) {
        // A stream event shows the videos and then calls startVideoConference. The conference can
        // therefore start through this path or through the waiting room's OnConnectionCreated.
        when (event) {
            is VirtualEvents.OnStreamReceived -> showVideoStreams(event.subscriber, event.publisher)
            is VirtualEvents.OnConnected -> {
                dismissReconnectionDialog()
            }
            is VirtualEvents.OnDisconnected -> {
                // A conference disconnect notifies the SDK listener and then shows the same
                // disconnect dialog that the waiting room uses.
                ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitDisconnected()
                onSessionDisconnected()
            }
            is VirtualEvents.OnAudioMuted -> onAudioMuted()
            is VirtualEvents.OnAudioUnmuted -> onAudioUnmuted()
            is VirtualEvents.OnVideoDisabled -> onVideoDisabled()
            is VirtualEvents.OnVideoEnabled -> onVideoEnabled()
            is VirtualEvents.OnReconnecting -> {
                ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitReconnecting()
                onReconnecting()
            }
            is VirtualEvents.OnReconnected -> {
                ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitReconnected()
                onReconnected()
            }
            is VirtualEvents.OnMessageReceived ->
                onMessageReceived(
                    event.instantMessage,
                    false,
                )
            is VirtualEvents.OnMessageTypingStateChanged ->
                onTypingStateChanged(
                    event.state,
                    false,
                )
            is VirtualEvents.OnRemoteParticipantLeft -> onRemoteParticipantLeft()
            is VirtualEvents.OnSubscriberStreamReconnected -> onSubscriberStreamReconnected()
            is VirtualEvents.OnSubscriberStreamDisconnected -> onSubscriberStreamDisconnected()
            is VirtualEvents.OnPatientJoinedElseWhere -> onPatientJoinedElsewhere()
            is VirtualEvents.OnSubscriberVideoEnabled -> onSubscriberVideoEnabled()
            is VirtualEvents.OnSubscriberVideoDisabled -> onSubscriberVideoDisabled()
            is VirtualEvents.OnVisitStatusChanged -> onVisitStatusChanged(event.state)
            is VirtualEvents.OnSessionError -> {
                // Same handling as in the waiting room, except errors are wrapped as
                // VideoConferenceOpenTokError.
                event.error?.let {
                    ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitError(
                        VirtualVisitError.VideoConferenceOpenTokError(it),
                    ) ?: return
                }
            }
            is VirtualEvents.OnSubscriberError -> {
                event.error?.let {
                    ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitError(
                        VirtualVisitError.VideoConferenceOpenTokError(it),
                    ) ?: return
                }
            }
            is VirtualEvents.OnPublisherError -> {
                event.error?.let {
                    ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitError(
                        VirtualVisitError.VideoConferenceOpenTokError(it),
                    ) ?: return
                }
            }
            else -> {}
        }
    }

    /**
     * Only the "staffdeclined" status is acted on; a null status or any other value is ignored.
     * isDeclined is set before the dialog so that a disconnect arriving afterwards does not
     * replace it. The dialog cannot be cancelled, so only its confirm button closes the visit.
     */
    private fun onVisitStatusChanged(visitStatus: VisitStatus?) {
        when (visitStatus?.status) {
            "staffdeclined" -> {
                ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitDeclinedByProvider()
                isDeclined = true
                activity?.let {
                    it.showMaterialDialog(
                        title = getString(R.string.dialog_visitDeclined_title),
                        message = getString(R.string.dialog_visitDeclinedMessage_message),
                        positiveButtonText =
                            getString(
                                R.string.dialog_visitDeclined_button_confirm,
                            ),
                        positiveButtonCallback = {
                            logger.d("Virtual visit declined by Provider, closing virtual visit fragment")
                            activity?.setResult(100101122)
                            closeFragment()
                        },
                        cancelable = false,
                    )
                }
            }
        }
    }

    /**
     * Each incoming message opens the chat view. The message counts as local when its sender
     * equals the patient's "first last" name.
     */
    private fun onMessageReceived(
        message: InstantMessage?,
        isWaitingRoom: Boolean,
    ) {
        logger.d("Chat message received")

        if (message == null) return

        showChatView()

        val patient = getArgs().virtualCarePatient
        val name = "${patient.firstName} ${patient.lastName}"
        // For example, with a patient named "Ana Diaz", a message from "Ana Diaz" becomes a local
        // item and a message from anyone else becomes a remote item.
        val isRemoteMessage = message.fromParticipant != name
        val chatItem = when (isRemoteMessage) {
            true -> MessageItemViewModel.RemoteMessageItemViewModel()
            else -> MessageItemViewModel.LocalMessageItemViewModel()
        }.apply {
            uniqueID = message.uniqueId
            this.message = message.message
            this.isRemoteMessage = isRemoteMessage
            this.name = message.fromParticipant
            creationTime = message.creationTime
            time = timeFormat.format(message.creationTime)
        }

        logInstantMessage(chatItem.isRemoteMessage, isWaitingRoom)

        // Deduplicates by uniqueId: a repeated id replaces the old item at the same index, and a
        // new id is appended. For example, with [A at 10, B at 20], receiving C at 15 appends it,
        // and the sort below reorders the list to [A, C, B].
        chatMessages.find { it.uniqueID == message.uniqueId }
            ?.run { chatMessages.indexOf(this) }
            ?.let {
                chatMessages.removeAt(it)
                chatMessages.add(it, chatItem)
            } ?: chatMessages.add(chatItem)

        // Clears every notification this app has posted once a message is shown on screen.
        cancelNotifications()
        if (chatMessages.size > 1) {
            chatMessages.sortBy { it.creationTime }
        }
        refreshChatMessages()
    }

    /**
     * Maps the two flags to one of four fixed log event names, so the logs tell sent from received
     * and waiting room from video visit.
     */
    private fun logInstantMessage(
        isRemote: Boolean,
        isWaitingRoom: Boolean,
    ) {
        if (isRemote) {
            if (isWaitingRoom) {
                logger.d("visit_waiting_room_instant_message_received")
            } else {
                logger.d("visit_video_instant_message_received")
            }
        } else {
            if (isWaitingRoom) {
                logger.d("visit_waiting_room_instant_message_sent")
            } else {
                logger.d("visit_video_instant_message_sent")
            }
        }
    }

    /**
     * Ignores typing events whose display name equals the patient's first name. Any state other
     * than IsTyping hides the indicator with INVISIBLE, which keeps its layout space so the chat
     * does not shift.
     */
    private fun onTypingStateChanged(
        message: RemoteMessageTypingState?,
        isWaitingRoom: Boolean,
    ) {
        if (message == null) return

        if (message.displayName != getArgs().virtualCarePatient.firstName) {
            when (message.typingState) {
                TypingState.IsTyping -> showTypingState(message.displayName)
                else -> binding.chatLayout.chatTypingState.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Records the only endTime the Conference ever gets, then ends the visit with RESULT_OK.
     */
    private fun onRemoteParticipantLeft() {
        endTime = Date().time.toString()
        logger.d("Remote Participant Left - closing virtual visit fragment")
        ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitCompleted()
        endVisit(Activity.RESULT_OK)
    }

    /**
     * A lost remote stream shows the same reconnection spinner as a session-level reconnect.
     * onSubscriberStreamReconnected dismisses it.
     */
    private fun onSubscriberStreamDisconnected() {
        logger.d("onSubscriberStreamDisconnected")
        logger.d("Subscriber stream disconnected.  Reconnection spinner dialog will show")
        showReconnectionDialog()
    }

    private fun onSubscriberStreamReconnected() {
        logger.d("onSubscriberStreamReconnected")
        dismissReconnectionDialog()
    }

    /**
     * The SDK listener is notified right away, but the visit ends only when the user taps the
     * dialog's single button.
     */
    private fun onPatientJoinedElsewhere() {
        ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitError(
            VirtualVisitError.PatientJoinedElsewhere,
        )
        logger.d("onPatientJoinedElseWhere")
        showJoinedElseWhereDialog {
            logger.d("visit_finished - PatientJoinedElseWhere")
            endVisit(100101123)
        }
    }

    /**
     * Both toasts show only while the fragment has an activity.
     */
    private fun onSubscriberVideoEnabled() {
        activity?.let {
            it.displayToast(getString(R.string.visit_toast_providerVideoEnabled))
        }
    }

    private fun onSubscriberVideoDisabled() {
        activity?.let {
            it.displayToast(getString(R.string.visit_toast_providerVideoDisabled))
        }
    }

    /**
     * Called when the video conference session disconnects.
     */
    private fun onSessionDisconnected() {
        logger.d("Video call session disconnected.")

        showDisconnectDialog()
    }

    /**
     * Begin the video call.
     */
    private fun startVideoConference() {
        // Can run several times: from OnConnectionCreated, from showVideoStreams and from
        // updateCallState. Each step tolerates repeats, since it sets the same session id, finds
        // the player already released and disposes an already-disposed subscription.
        hideKeyboard(binding.chatLayout.chatInput)

        // The waiting room phase is complete. Set the session to the video conference session.
        videoCallService.setCurrentSession(
            tokboxInfo.tokBoxVisit.videoConferenceSession.sessionId,
        )

        dismissReconnectionDialog()

        // Set the state to in visit.
        LoggingService.virtualVisitState = VirtualVisitState.InVisit

        // These view-model flags drive the layout binding: the conference view becomes visible
        // with the local video expanded.
        viewModel.localVideoExpanded = true
        viewModel.callViewVisible = true
        // The YouTube video is only paused here. Its fragment is removed by releaseYouTubePlayer,
        // which only cancelVisit calls.
        youTubeVideoManager?.pause()
        releaseVimeoPlayer()
        waitTimeSubscription?.dispose()
    }

    /**
     * Assign subscriber and publisher SurfaceView to respective UI containers.
     */
    private fun showVideoStreams(
        subscriberRenderer: View,
        publisherRenderer: View,
    ) {
        // startTime is overwritten each time streams arrive, so it holds the time of the last
        // stream event.
        startTime = Date().time.toString()
        ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitStarted()
        // Clearing both containers first lets re-delivered renderer views replace the old ones. A
        // view that still had a parent would make addView throw.
        binding.conferenceLayout.subscriberVideoRenderer.removeAllViews()
        binding.conferenceLayout.publisherVideoRenderer.removeAllViews()
        logger.d("Video stream received.")
        binding.conferenceLayout.subscriberVideoRenderer.addView(subscriberRenderer)
        binding.conferenceLayout.publisherVideoRenderer.addView(publisherRenderer)
        dismissReconnectionDialog()
        startVideoConference()
    }

    /**
     * Reached when the disconnect dialog is dismissed or cancelled. It sets this path's result
     * code and then closes the fragment.
     */
    private fun finishWithNetworkError() {
        dismissReconnectionDialog()

        logger.d("visit_finished - Network error")
        activity?.setResult(100101120)
        closeFragment()
    }

    private fun hideKeyboard(inputField: EditText) {
        // The keyboard is hidden using the window token of the given field.
        val inputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(inputField.windowToken, 0)
    }

    /**
     * dismiss also fires the dialog's own listener, which sets the field to null; the explicit
     * reset covers the case where no dialog exists. Notifications are cleared whenever the
     * connection recovers.
     */
    private fun dismissReconnectionDialog() {
        reconnectionDialog?.dismiss()
        reconnectionDialog = null
        cancelNotifications()
    }

    private fun cancelNotifications() {
        // The safe cast makes this a no-op when the fragment has no activity.
        val notificationManager =
            activity?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.cancelAll()
    }

    /**
     * Shows nothing and never runs the action when the fragment is no longer attached.
     */
    private fun showJoinedElseWhereDialog(action: () -> Unit) {
        val context = activity ?: return
        MaterialDialog(context).show {
            cornerRadius(
                res = R.dimen.material_dialog_corner_radius,
            )
            title(R.string.dialog_visitPermission_title_joinedElsewhere)
            message(R.string.dialog_visitError_body_joinedElsewhereMessage)
            positiveButton(R.string.dialog_waitingRoomCancelConfirm_button_confirm) {
                action.invoke()
            }
        }
    }

    /**
     * Wires every static button once per view. The conference buttons delegate straight to
     * videoCallService, and the resulting audio and video events update the mic icon and the local
     * video flag.
     */
    private fun setClickListeners() {
        binding.waitingRoomLayout.cancelLink.setOnClickListener {
            showCancelCallDialog()
        }

        binding.waitingRoomLayout.buttonStartChat.setOnClickListener {
            showChatView()
        }

        binding.chatLayout.btnBack.setOnClickListener {
            hideKeyboard(binding.chatLayout.chatInput)
            updateCallState()
        }

        binding.chatLayout.buttonSend.setOnClickListener {
            sendChatMessage()
        }

        binding.conferenceLayout.expandCollapseLocal.setOnClickListener {
            videoCallService.toggleVideo()
        }

        binding.conferenceLayout.hangupConference.setOnClickListener {
            showEndVisitConfirmDialog()
        }

        binding.conferenceLayout.toggleButtonMic.setOnClickListener {
            videoCallService.toggleAudio()
        }

        binding.conferenceLayout.toggleButtonCamera.setOnClickListener {
            videoCallService.toggleVideo()
        }

        binding.conferenceLayout.chatConference.setOnClickListener {
            showChatView()
        }

        binding.conferenceLayout.imageSwitchCameraButton.setOnClickListener {
            videoCallService.switchCamera()
        }
    }

    /**
     * Send a chat message to the provider.
     */
    private fun sendChatMessage() {
        // Messages go to the conference session once the call has started and to the waiting room
        // before that. Empty input is not sent, but whitespace-only text is.
        val message = binding.chatLayout.chatInput.text.toString()
        val sessionId =
            if (viewModel.callStarted) {
                tokboxInfo.tokBoxVisit.videoConferenceSession.sessionId
            } else {
                tokboxInfo.tokBoxVisit.waitingRoomSession.sessionId
            }

        if (message.isNotEmpty()) {
            // The live message and the saved record below are built separately, so each gets its
            // own timestamp and UUID.
            videoCallService.sendMessage(
                InstantMessage(
                    "${getArgs().virtualCarePatient.firstName} ${getArgs().virtualCarePatient.lastName}",
                    sessionId,
                    System.currentTimeMillis(),
                    UUID.randomUUID().toString(),
                    binding.chatLayout.chatInput.text.toString(),
                    false,
                ),
            )
            // The save result is ignored through the empty callbacks. Registering the observer
            // with the lifecycle ties the request to this fragment's lifecycle.
            lifecycle.addObserver(
                DataObserver.subscribe(
                    scheduleService.saveChatMessage(
                        getArgs().virtualCarePatient.virtualSession.visitId,
                        sessionId,
                        PatientMessageData(
                            "instantMessage",
                            PatientInstantMessage(
                                "${getArgs().virtualCarePatient.firstName} ${getArgs().virtualCarePatient.lastName}",
                                sessionId,
                                System.currentTimeMillis().toString(),
                                UUID.randomUUID().toString(),
                                binding.chatLayout.chatInput.text.toString(),
                            ),
                        ),
                    ),
                    {},
                    {},
                ),
            )
            // Cleared only after both messages have read the input text.
            binding.chatLayout.chatInput.text.clear()
        }
    }

    /**
     * Only the confirm button calls cancelVisit; the negative button just closes the dialog.
     */
    private fun showCancelCallDialog() {
        activity?.let {
            MaterialDialog(it)
                .show {
                    cornerRadius(res = R.dimen.material_dialog_corner_radius)
                    title(R.string.dialog_waitingRoomCancelConfirm_title_cancelCall)
                    message(R.string.dialog_waitingRoomCancelConfirm_message_cancelCallConfirmation)
                    positiveButton(R.string.dialog_waitingRoomCancelConfirm_button_confirm) { dialog ->
                        dialog.dismiss()
                        cancelVisit()
                    }
                    negativeButton(R.string.dialog_waitingRoomCancelConfirm_button_cancel)
                }
        }
    }

    /**
     * Opened from the spinner's cancel link. Confirming stops reconnection and shows the
     * disconnect dialog, which ends the visit when dismissed. "Keep trying" only closes this
     * dialog and leaves the spinner up.
     */
    private fun showCancelReconnectionDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.dialog_visitEndConfirm_title))
            .setMessage(getString(R.string.elroro_network_reconnection_cancel_message))
            .setPositiveButton(R.string.dialog_waitingRoomCancelConfirm_button_confirm) { dialog, _ ->
                dialog.dismiss()
                logger.d("Patient cancelled reconnection attempts - closing virtual visit fragment")
                videoCallService.stopReconnecting()
                showDisconnectDialog()
            }
            .setNegativeButton(R.string.elroro_network_reconnection_keep_trying) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * A cancel of the visit was requested
     */
    private fun cancelVisit() {
        // The loading flag is shown until the backend answers. On success the YouTube fragment is
        // removed and the activity gets RESULT_CANCELED. On failure an error dialog appears and
        // the visit stays open.
        viewModel.loading = true

        lifecycle.addObserver(
            DataObserver.subscribe(
                scheduleService.cancelVirtualVisit(getArgs().virtualCarePatient.virtualSession.visitId),
                {
                    viewModel.loading = false
                    ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitCancelledByUser()
                    logger.d("visit_cancelled - patient cancelled the visit")
                    releaseYouTubePlayer()
                    activity?.setResult(Activity.RESULT_CANCELED)
                    closeFragment()
                },
                {
                    viewModel.loading = false
                    activity?.run {
                        showMaterialDialog(
                            title = getString(R.string.dialog_cancelError_title),
                            message = getString(R.string.dialog_cancelError_message),
                        )
                    }
                },
            ),
        )
    }

    /**
     * localVideoExpanded is read again by updateCallState and onResume to decide whether to show
     * the local video.
     */
    private fun onVideoEnabled() {
        logger.d("Video call video enabled.")
        viewModel.localVideoExpanded = true
    }

    private fun onVideoDisabled() {
        logger.d("Video call video disabled.")
        viewModel.localVideoExpanded = false
    }

    private fun onAudioUnmuted() {
        logger.d("Video call audio unmuted.")
        unmuteMicButton()
    }

    /**
     * A checked mic toggle means muted. These two helpers keep the check state and the icon in
     * step.
     */
    private fun unmuteMicButton() {
        binding.conferenceLayout.toggleButtonMic.isChecked = false
        binding.conferenceLayout.micButtonIcon.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_mic),
        )
    }

    private fun onAudioMuted() {
        logger.d("Video call audio muted.")
        muteMicButton()
    }

    private fun muteMicButton() {
        binding.conferenceLayout.toggleButtonMic.isChecked = true
        binding.conferenceLayout.micButtonIcon.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_mic_off),
        )
    }

    private fun onReconnecting() {
        logger.d("Video call onReconnecting.")
        showReconnectionDialog()
    }

    private fun onReconnected() {
        logger.d("Video call onReconnected.")
        dismissReconnectionDialog()
    }

    /**
     * Does nothing when the fragment is detached or a spinner is already showing. The dialog
     * cannot be cancelled by back or by an outside touch, so it ends only through
     * dismissReconnectionDialog.
     */
    internal fun showReconnectionDialog() {
        if (!isDetached && reconnectionDialog == null) {
            val activity = activity ?: return

            logger.d("TokBox lost connection and is attempting to reconnect. Showing reconnection spinner dialog")

            val view = LayoutReconnectionDialogBinding.inflate(layoutInflater).apply {
                btnElroRoReconnectingDialogCancelLink.setOnClickListener {
                    showCancelReconnectionDialog()
                }
            }

            reconnectionDialog = AlertDialog.Builder(activity)
                .setView(view.root)
                .setOnDismissListener { reconnectionDialog = null }
                .setCancelable(false)
                .show()
                .apply { setCanceledOnTouchOutside(false) }
        }
    }

    /**
     * Skipped after a provider decline. Both the cancel and dismiss listeners finish the visit, so
     * the OK button and back both end it. The help line is shown only when a configured phone
     * number passes PhoneValidator; otherwise the text is empty and the view is hidden.
     */
    private fun showDisconnectDialog() {
        if (!isDetached) {
            if (isDeclined) return
            val activity = activity ?: return

            dismissReconnectionDialog()

            logger.d("TokBox lost connection and failed to reconnect. The ElroRo SDK is removing the user from the virtual visit. The visit should still be active. The user must reconnect using the email rejoin link.")

            disconnectDialog = AlertDialog.Builder(activity).create().apply {
                setOnCancelListener { finishWithNetworkError() }
                setOnDismissListener { finishWithNetworkError() }
            }

            val healthSystemPhoneNumber =
                ElroRoSDK.customizationOptions.customStrings?.virtualVisitNetworkDisconnectedHelpPhoneNumber

            val phoneNumberText: CharSequence =
                if (healthSystemPhoneNumber != null && PhoneValidator.isValid(
                        healthSystemPhoneNumber,
                    )
                ) {
                    // BetterLinkify turns the formatted message into spannable text with tappable
                    // links. The LinkMovementMethod set below is what lets those links respond to
                    // taps.
                    BetterLinkify(
                        getString(
                            R.string.dialog_reconnectError_provider_message,
                            healthSystemPhoneNumber,
                        ),
                        Linkify.ALL,
                    ).getSpannableText()
                } else {
                    SpannableString.valueOf("")
                }

            val view = ElroroNetworkDisconnectErrorDialogBinding.inflate(layoutInflater)
            view.txtElroRoNetworkErrorDialogSubtitle1.text = phoneNumberText
            view.txtElroRoNetworkErrorDialogSubtitle1.movementMethod =
                LinkMovementMethod.getInstance()
            if (phoneNumberText.isEmpty()) {
                view.txtElroRoNetworkErrorDialogSubtitle1.visibility = View.GONE
            }

            view.btnElroRoNetworkErrorDialogOk.setOnClickListener {
                disconnectDialog?.dismiss()
            }
            disconnectDialog?.setView(view.root)
            disconnectDialog?.show()
        }
    }

    /**
     * Confirming only sends the end signal and does not close the screen here; the dialog's
     * negative button just dismisses it.
     */
    private fun showEndVisitConfirmDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.dialog_visitEndConfirm_title))
            .setMessage(getString(R.string.dialog_visitEndConfirm_message))
            .setPositiveButton(R.string.dialog_visitEndConfirm_button_confirm) { dialog, _ ->
                dialog.dismiss()
                videoCallService.sendCallEndSignal(ParticipantLeftMessage(true))
                logger.d("Patient ended conference - closing virtual visit fragment")
            }
            .setNegativeButton(R.string.dialog_visitEndConfirm_button_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * The subscriber view is cleared before the session ends. A Conference record is then stored
     * as a Koin property. It holds both session ids, a fixed 0, the recorded times, the visit and
     * user ids and the first name.
     */
    private fun endVisit(resultCode: Int) {
        // Remove the subscriber renderer view before ending the session.
        binding.conferenceLayout.subscriberVideoRenderer.removeAllViews()
        videoCallService.endSession()
        val waitingRoomSessionId = tokboxInfo.tokBoxVisit.waitingRoomSession.sessionId
        val videoConferenceSessionId = tokboxInfo.tokBoxVisit.videoConferenceSession.sessionId
        // startTime and endTime may each be null here, depending on whether streams ever arrived
        // and on how the visit ended.
        val conference =
            Conference(
                waitingRoomSessionId,
                videoConferenceSessionId,
                0,
                startTime,
                endTime,
                getArgs().virtualCarePatient.virtualSession.visitId,
                getArgs().virtualCarePatient.firstName,
                getArgs().virtualCarePatient.virtualSession.userId,
            )
        getKoin().saveConferenceProperty(conference)
        activity?.setResult(resultCode)
        closeFragment()
    }

    /**
     * Disposes subscriptions and closes the visit scope before any early return, so both happen
     * even while the activity is already finishing. A repeat call leaves both as they are.
     */
    private fun closeFragment() {
        disposables.dispose()
        getKoin().getOrCreateScope(
            VirtualVisitActivity.VIRTUAL_VISIT.value,
            VirtualVisitActivity.VIRTUAL_VISIT,
        ).close()
        // When the activity is finishing or destroyed, for example when onDestroy calls this
        // method, the UI steps below are skipped.
        if (activity?.isFinishing == true || activity?.isDestroyed == true) return
        dismissReconnectionDialog()
        cameraPreview?.stop()
        activity?.finish()
    }

    /**
     * The local video is hidden while chat covers the screen. updateCallState restores it.
     */
    private fun showChatView() {
        viewModel.chatViewVisible = true
        cancelNotifications()
        videoCallService.setLocalVideoVisibility(false)
    }

    /**
     * Leaving chat returns to the conference, where the local video reappears only if it was
     * expanded. Before the call it returns to the waiting room and resets the current session to
     * the waiting-room id.
     */
    private fun updateCallState() {
        if (viewModel.callStarted) {
            startVideoConference()

            if (viewModel.localVideoExpanded) videoCallService.setLocalVideoVisibility(true)
        } else {
            viewModel.waitingRoomVisible = true
            videoCallService.setCurrentSession(tokboxInfo.tokBoxVisit.waitingRoomSession.sessionId)
        }
    }

    /**
     * Rotates the view around its X axis from 0 to 90 degrees and from 90 back to 0, each animator
     * lasting 500 ms.
     */
    @Suppress("MagicNumber")
    private fun animateFlip(view: View) {
        // Define the animation
        val animator1 = ObjectAnimator.ofFloat(view, "rotationX", 0f, 90f)
        animator1.duration = 500 // duration in milliseconds
        animator1.start()

        // Define the second half of the flip animation
        val animator2 = ObjectAnimator.ofFloat(view, "rotationX", 90f, 0f)
        animator2.duration = 500 // duration in milliseconds
        animator2.start()
    }

    /**
     * Called with a formatted time such as "3:05 PM". The flip runs only when that text differs
     * from what is shown. A null message clears the message line, and the progress indicator is
     * hidden.
     */
    fun updateWaitTime(
        estimatedWaitTime: String,
        estimatedWaitTimeMessage: String?,
    ) {
        // Only animate the flip if the displayed wait time changes.
        if (binding.waitingRoomLayout.estimatedWaitTime.text != estimatedWaitTime) {
            animateFlip(binding.waitingRoomLayout.estimateTimeLayout)
        }

        binding.waitingRoomLayout.waitTimeMessage.text = estimatedWaitTimeMessage.orEmpty()
        binding.waitingRoomLayout.estimatedWaitTime.text = estimatedWaitTime
        binding.waitingRoomLayout.waitTimeProgress.isVisible = false
    }

    private fun showWaitTimeProgress() {
        binding.waitingRoomLayout.waitTimeProgress.isVisible = true
    }

    private fun hideWaitTimeProgress() {
        binding.waitingRoomLayout.waitTimeProgress.isVisible = false
    }

    /**
     * Renders into the waiting-room local view. onResume starts the preview, while onPause (before
     * the call) and closeFragment stop it.
     */
    private fun initializeCameraPreview() {
        cameraPreview =
            CameraPreview(
                binding.waitingRoomLayout.localVideoView,
                createCameraPreviewListener(),
            )
    }

    /**
     * A preview failure is reported to the SDK listener as WaitingRoomCameraPreviewFailed. Success
     * is only logged.
     */
    internal fun createCameraPreviewListener(): CameraPreview.Listener =
        object : CameraPreview.Listener {
            override fun onPreviewError() {
                logger.e("CameraPreview initialization error.")
                ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitError(
                    VirtualVisitError.WaitingRoomCameraPreviewFailed,
                )
            }

            override fun onPreviewSuccess() {
                logger.d("Camera initialization success")
            }
        }

    /**
     * The list is re-sorted only when it has more than one item. The same list instance is
     * assigned on every call, so how rows update depends on the adapter's items setter.
     */
    private fun refreshChatMessages() {
        val adapter = binding.chatLayout.chatMessageRecyclerView.adapter
        if (chatMessages.size > 1) chatMessages.sortBy { it.creationTime }
        (adapter as? ChatMessageAdapter)?.items = chatMessages
        binding.chatLayout.chatMessageRecyclerView.isVisible = true
    }

    /**
     * stackFromEnd keeps a short conversation at the bottom of the list. The data observer scrolls
     * to the last item whenever items are inserted.
     */
    private fun setupChatRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.stackFromEnd = true
        binding.chatLayout.chatMessageRecyclerView.layoutManager = linearLayoutManager

        binding.chatLayout.chatMessageRecyclerView.adapter = ChatMessageAdapter().also {
            it.registerAdapterDataObserver(
                object : RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeInserted(
                        positionStart: Int,
                        itemCount: Int,
                    ) {
                        linearLayoutManager.scrollToPosition(it.itemCount - 1)
                    }
                },
            )
        }

        // The spacer divider is skipped when there is no context or the drawable cannot be loaded.
        context?.let {
            val drawable = ContextCompat.getDrawable(it, R.drawable.chat_spacer) ?: return@let
            DividerItemDecoration(
                context,
                RecyclerView.VERTICAL,
            ).apply { setDrawable(drawable) }.run {
                binding.chatLayout.chatMessageRecyclerView.addItemDecoration(this)
            }
        }
    }

    /**
     * A null or empty name hides the indicator instead of showing the text with a blank name.
     */
    private fun showTypingState(name: String?) {
        if (name?.isNotEmpty() == true) {
            binding.chatLayout.chatTypingState.text =
                getString(
                    R.string.waitingRoom_body_userTyping,
                    name,
                )
            binding.chatLayout.chatTypingState.visibility = View.VISIBLE
        } else {
            binding.chatLayout.chatTypingState.visibility = View.INVISIBLE
        }
    }

    /**
     * Converts to the device zone before formatting. For example, 14:30 in UTC formats as "9:30
     * AM" on a device set to UTC-5.
     */
    private fun formatTime(dateTime: ZonedDateTime): String {
        val desiredFormat = DateTimeFormatter.ofPattern("h:mm a")
        val localZone = ZoneId.systemDefault()
        val convertedDateTime = desiredFormat.withZone(localZone)
        return convertedDateTime.format(dateTime)
    }

    /**
     * On mobile data it logs the upload and download pair; otherwise it logs the single Wi-Fi link
     * figure.
     */
    private fun logNetworkBandwidth() {
        val isUsingMobileData = requireContext().isConnectedToMobileNetwork()
        logger.d("Patient device using mobile data: $isUsingMobileData")
        if (isUsingMobileData) {
            val (maxUploadBandwidthKbps, maxDownloadBandwidthKbps) = requireContext().getNetworkLinkBandwidthKbps()
            logger.d("Patient mobile network upload max bandwidth kbps: $maxUploadBandwidthKbps\nPatient mobile network download max bandwidth kbps: $maxDownloadBandwidthKbps")
        } else {
            logger.d("Patient wifi network max bandwidth kbps: ${requireContext().getWiFiLinkBandwidthKbps()}")
        }
    }

    /**
     * Returns early if tokboxInfo was never set, since the branches below use the sessions.
     * Bandwidth is logged only when ACCESS_WIFI_STATE is granted.
     */
    override fun onResume() {
        super.onResume()

        if (!::tokboxInfo.isInitialized) return

        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_WIFI_STATE,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            logNetworkBandwidth()
        }

        cancelNotifications()
        // During a call the local video is shown only while chat is closed. Before the call, each
        // resume restarts the camera and replaces the polling subscription, so one poll runs at a
        // time.
        if (viewModel.callStarted) {
            videoCallService.onResume(viewModel.localVideoExpanded)
            videoCallService.setLocalVideoVisibility(!viewModel.chatViewVisible)
        } else {
            videoCallService.onResume()
            cameraPreview?.start()
            subscribeForEstimatedWaitTimeUpdates()
        }
    }

    /**
     * The first tick comes after 60 seconds, then every 60 seconds, and each tick shows the
     * progress indicator. On an error the progress is hidden and the method calls itself again,
     * which restarts the 60-second wait.
     */
    private fun subscribeForEstimatedWaitTimeUpdates() {
        val subscription =
            Observable
                .interval(60, TimeUnit.SECONDS)
                .observeOnMain()
                .doOnNext { showWaitTimeProgress() }
                .flatMap {
                    scheduleService.getEstimatedWaitTime(getArgs().virtualCarePatient.virtualSession.visitId)
                        .toObservable()
                }
                .subscribeOnIO()
                .observeOnMain()
                .subscribe({ waitTime ->
                    val timeGenerated = formatTime(waitTime.generatedAt)
                    // Chooses the message text. A localization key ending in "_template" is
                    // formatted with the minimum and maximum, converted from seconds to whole
                    // minutes; for example, 300 and 899 give 5 and 14, and a null value gives 0.
                    // Any other key is used as a plain string resource.
                    val timeMessage =
                        try {
                            waitTime.waitTimeLocalizationInfo?.let {
                                if (it.key().endsWith("_template")) {
                                    String.format(
                                        resources.getText(
                                            resources.getIdentifier(
                                                it.key(),
                                                "string",
                                                requireContext().packageName,
                                            ),
                                        ).toString(),
                                        TimeUnit.SECONDS.toMinutes(it.timeMinSeconds?.toLong() ?: 0L),
                                        TimeUnit.SECONDS.toMinutes(it.timeMaxSeconds?.toLong() ?: 0L),
                                    )
                                } else {
                                    resources.getText(
                                        resources.getIdentifier(
                                            it.key(),
                                            "string",
                                            requireContext().packageName,
                                        ),
                                    ).toString()
                                }
                                    ?: waitTime.estimatedWaitTimeMessage
                            } ?: waitTime.estimatedWaitTimeMessage
                        } catch (exception: Resources.NotFoundException) {
                            // getIdentifier returns 0 for an unknown name, and getText then throws
                            // NotFoundException. In that case the server-provided message is used.
                            waitTime.estimatedWaitTimeMessage
                        }
                    updateWaitTime(timeGenerated, timeMessage)
                }, {
                    hideWaitTimeProgress()
                    subscribeForEstimatedWaitTimeUpdates()
                })

        // Replaces any earlier poll, so repeated onResume calls leave a single active
        // subscription.
        waitTimeSubscription?.dispose()
        waitTimeSubscription = subscription
        disposables.add(subscription)
    }

    /**
     * Waits one second after the waiting room connects, then fetches once. Timer errors are
     * ignored.
     */
    private fun startWaitTimeTimer() {
        disposables.add(
            Completable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribe({ getEstimatedWaitTime() }, { }),
        )
    }

    /**
     * One immediate fetch. doFinally starts the 60-second polling whether the fetch succeeds or
     * fails.
     */
    private fun getEstimatedWaitTime() {
        disposables.add(
            scheduleService.getEstimatedWaitTime(getArgs().virtualCarePatient.virtualSession.visitId)
                .observeOnMain()
                .doFinally { subscribeForEstimatedWaitTimeUpdates() }
                .subscribe(
                    { waitTime ->
                        updateWaitTime(formatTime(waitTime.generatedAt), waitTime.estimatedWaitTimeMessage)
                    },
                    { hideWaitTimeProgress() },
                ),
        )
    }

    /**
     * Releasing the player saves its position for the next load. The preview camera is stopped
     * only before the call, because during the call videoCallService.onPause is responsible for
     * the camera.
     */
    override fun onPause() {
        videoCallService.onPause()
        releaseVimeoPlayer()
        if (!viewModel.callStarted) cameraPreview?.stop()
        super.onPause()
    }

    /**
     * Ends the session and reports RESULT_OK, then clears the logging globals set in onCreate.
     */
    override fun onDestroy() {
        videoCallService.endSession()
        activity?.setResult(Activity.RESULT_OK)
        closeFragment()
        LoggingService.visitId = null
        LoggingService.virtualVisitState = null
        super.onDestroy()

        releaseVimeoPlayer()
    }

    /**
     * Releasing here as well covers the case where playback was set up again between onPause and
     * onStop.
     */
    override fun onStop() {
        super.onStop()
        releaseVimeoPlayer()
    }

    private fun initializeTytoCare() {
        // The flag is written to secured preferences before the check below, so a disabled
        // integration is stored too.
        val tytoCareIntegrationEnabled =
            getArgs().virtualCarePatient.virtualIntegrations.tytoCareIntegration.enabled
        // Preference key of the TytoCare integration flag.
        securedPreferences.putBoolean(
            "855CF034-1305-481F-8239-3F7F2749C286",
            tytoCareIntegrationEnabled,
        )

        // Everything after this line runs only when the integration is enabled.
        if (!tytoCareIntegrationEnabled) return
        ElroRoSDK.customizationOptions.tytoCareConfig?.helpUrl?.let {
            tytoCareViewModel.tytoCareInformationLink = it.toString()
        }

        // Enabling CHANGING lets the button container animate its size when the label is set or
        // cleared.
        binding.waitingRoomLayout.btnTytoCare.constraintLayoutTytoCareContainer
            .layoutTransition
            .enableTransitionType(LayoutTransition.CHANGING)

        // The button starts with its label, and the timer clears it after 10 seconds.
        tytoCareViewModel.tytoButtonText = getString(R.string.elroro_tytocare_pair_device)
        startTytoCareButtonCloseTimer()
        setTytoCareButtonListeners()
    }

    /**
     * The waiting-room and conference buttons share one toggle behaviour.
     */
    private fun setTytoCareButtonListeners() {
        binding.waitingRoomLayout.btnTytoCare.root.setOnClickListener {
            toggleTytoCareSheet()
        }

        binding.conferenceLayout.constraintLayoutTytoCareButtonConference.setOnClickListener {
            toggleTytoCareSheet()
        }
    }

    /**
     * In the conference, a tap on the unlabeled button first brings the label back and restarts
     * its timer. Any other tap cancels the timer and calls collapseTytoCareSheet, which sets the
     * sheet to STATE_EXPANDED.
     */
    private fun toggleTytoCareSheet() {
        if (tytoCareViewModel.tytoButtonText.isEmpty() && !viewModel.waitingRoomVisible) {
            tytoCareViewModel.tytoButtonText = getString(R.string.elroro_tytocare_pair_device)
            startTytoCareButtonCloseTimer()
        } else {
            tytoCareTimer?.dispose()
            collapseTytoCareSheet()
        }
    }

    /**
     * Disposes any running timer first, then clears the label after 10 seconds on the main thread.
     * Errors are only logged.
     */
    private fun startTytoCareButtonCloseTimer() {
        tytoCareTimer?.dispose()
        tytoCareTimer = Completable.timer(10, TimeUnit.SECONDS)
            .subscribeOnIO()
            .observeOnMain()
            .subscribe({ tytoCareViewModel.tytoButtonText = "" }, { logger.wtf(it) })
    }

    /**
     * handleBackPress and onActivityResult treat this STATE_EXPANDED state as the sheet being
     * open.
     */
    private fun collapseTytoCareSheet() {
        val sheetBehavior =
            BottomSheetBehavior.from(binding.tytoCareBottomSheet.tytoCareBottomSheetFrameLayout)
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Hiding the sheet triggers the sheet callback, which resets the panel to OVERVIEW and
     * restarts the label timer.
     */
    private fun hideTytoCareSheet() {
        val sheetBehavior =
            BottomSheetBehavior.from(binding.tytoCareBottomSheet.tytoCareBottomSheetFrameLayout)
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun setupBottomSheet() {
        // Showing the overview content first means the sheet already holds it the first time it is
        // opened.
        setTytoCareBottomSheetState(TytoCareBottomSheetState.OVERVIEW)

        with(BottomSheetBehavior.from(binding.tytoCareBottomSheet.tytoCareBottomSheetFrameLayout)) {
            // Start in hidden state and observe for state changes to see if the bottom
            // sheet was dismissed by the user so the close timer can be restarted.
            state = BottomSheetBehavior.STATE_HIDDEN
            setBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(
                        bottomSheet: View,
                        slideOffset: Float,
                    ) {
                        /* noop */
                    }

                    override fun onStateChanged(
                        bottomSheet: View,
                        newState: Int,
                    ) {
                        // Every time the sheet is hidden, by a swipe or in code, the flow restarts
                        // at OVERVIEW.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            setTytoCareBottomSheetState(TytoCareBottomSheetState.OVERVIEW)
                            startTytoCareButtonCloseTimer()
                        }
                    }
                },
            )
        }

        binding.tytoCareBottomSheet.txtBottomSheetFooterButton.setOnClickListener {
            onBottomSheetFooterClick(it)
        }

        binding.tytoCareBottomSheet.btnBottomSheet.setOnClickListener {
            onBottomSheetButtonClick(it)
        }
    }

    /**
     * The footer works as back or cancel. From the password panel it returns to SSID entry only if
     * that is where the user came from; for example, OVERVIEW to password (Wi-Fi detected) hides
     * the sheet, while SSID to password goes back to SSID. From the permission panel it offers
     * manual SSID entry. It does nothing while loading.
     */
    private fun onBottomSheetFooterClick(view: View) {
        view.hideKeyboard()
        when (currentBottomSheetState) {
            TytoCareBottomSheetState.ENTER_WIFI_PASSWORD -> {
                if (previousBottomSheetState == TytoCareBottomSheetState.ENTER_WIFI_SSID) {
                    setTytoCareBottomSheetState(TytoCareBottomSheetState.ENTER_WIFI_SSID)
                } else {
                    hideTytoCareSheet()
                }
            }
            TytoCareBottomSheetState.OVERVIEW,
            TytoCareBottomSheetState.ENTER_WIFI_SSID,
            TytoCareBottomSheetState.SCAN_QR_CODE,
            -> {
                hideTytoCareSheet()
            }
            TytoCareBottomSheetState.AUTHORIZE_LOCATION_PERMISSIONS -> {
                setTytoCareBottomSheetState(TytoCareBottomSheetState.ENTER_WIFI_SSID)
            }
            TytoCareBottomSheetState.LOADING -> {
            }
        }
    }

    /**
     * The primary button. From the overview or the QR code it runs the permission and Wi-Fi check
     * again. From the permission panel it opens the host app's settings, and onActivityResult
     * resumes from there. A blank SSID is ignored. The password panel starts pairing.
     */
    private fun onBottomSheetButtonClick(view: View) {
        view.hideKeyboard()
        when (currentBottomSheetState) {
            TytoCareBottomSheetState.OVERVIEW, TytoCareBottomSheetState.SCAN_QR_CODE -> {
                checkForWifiPermissionAndContinuePairingFlow()
            }
            TytoCareBottomSheetState.AUTHORIZE_LOCATION_PERMISSIONS -> {
                Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts(
                        "package",
                        ElroRoSDK.hostAppPackageName,
                        null,
                    )
                }.also { intent ->
                    startActivityForResult(intent, REQUEST_WIFI_SETTINGS)
                }
            }
            TytoCareBottomSheetState.ENTER_WIFI_SSID -> {
                if (tytoCareViewModel.wifiSSID.isNotEmpty()) {
                    onWifiSSIDObtained(tytoCareViewModel.wifiSSID, showBackButton = true)
                }
            }
            TytoCareBottomSheetState.ENTER_WIFI_PASSWORD -> {
                pairTytoCareDevice()
            }
            TytoCareBottomSheetState.LOADING -> {
                logger.wtf("TytoCare button visible while in loading state")
            }
        }
    }

    /**
     * The sheet shows LOADING during the request. On success it builds the payload from the
     * entered Wi-Fi details and moves to the QR code. On failure it returns to password entry and
     * picks the under-age or the general error for both the SDK listener and the dialog.
     */
    private fun pairTytoCareDevice() {
        setTytoCareBottomSheetState(TytoCareBottomSheetState.LOADING)
        disposables.add(
            integrationsService.pairDevice(
                getArgs().virtualCarePatient.virtualSession.visitId,
                IntegrationsAccountKey.TytoCare,
            )
                .observeOnMain()
                .subscribe(
                    { details ->
                        val pairingPayload = buildPairingPayload(details.tytoCare.pairingDetails)
                        showTytoCareQrCode(pairingPayload)
                        setTytoCareBottomSheetState(TytoCareBottomSheetState.SCAN_QR_CODE)

                        ElroRoSDK.virtualService.virtualEventListener?.onDevicePairInitiated()
                    },
                    { exception ->
                        logger.e("Failed requesting TytoCare device pairing details")
                        setTytoCareBottomSheetState(TytoCareBottomSheetState.ENTER_WIFI_PASSWORD)

                        val titleRes: Int
                        val msgRes: Int

                        if (exception is TytoAccountMinAgeError) {
                            ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitError(
                                VirtualVisitError.DevicePairError(
                                    DevicePairFailedReason.UnderAge,
                                ),
                            )
                            titleRes = R.string.elroro_tytocare_device_pair_minimum_age_error_title
                            msgRes = R.string.elroro_tytocare_device_pair_minimum_age_error_message
                        } else {
                            ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitError(
                                VirtualVisitError.DevicePairError(
                                    DevicePairFailedReason.ServiceFailed,
                                ),
                            )
                            titleRes = R.string.elroro_tytocare_device_pair_error_title
                            msgRes = R.string.elroro_tytocare_device_pair_error_message
                        }
                        activity?.run {
                            showMaterialDialog(
                                title = getString(titleRes),
                                message = getString(msgRes),
                                positiveButtonText =
                                    getString(
                                        R.string.dialog_reconnectError_button_confirm,
                                    ),
                            )
                        }
                    },
                ),
        )
    }

    /**
     * Renders a 2000×2000 pixel bitmap; the image view scales it for display.
     */
    private fun showTytoCareQrCode(qrString: String) {
        val bitmap = QRCode.from(qrString).withSize(2000, 2000).bitmap()
        binding.tytoCareBottomSheet.tytoCareContentQRCode.imgTytoCareQRCode.setImageBitmap(
            bitmap,
        )
    }

    /**
     * Each call sets the title and button texts from the new state's resource ids, hides all six
     * panels and shows only the one for the new state. Callers that change the secondary text have
     * to do so after this call, because it is overwritten here.
     */
    internal fun setTytoCareBottomSheetState(newState: TytoCareBottomSheetState) {
        previousBottomSheetState = currentBottomSheetState
        currentBottomSheetState = newState

        with(tytoCareViewModel) {
            bottomSheetTitle = getString(newState.titleText)
            bottomSheetPrimaryButtonText = getString(newState.primaryButtonText)
            bottomSheetSecondaryButtonText = getString(newState.secondaryButtonText)
            isOnWiFiSSIDInputScreen =
                newState == TytoCareBottomSheetState.ENTER_WIFI_SSID
        }

        binding.tytoCareBottomSheet.tytoCareContentExplanation.root.isVisible = false
        binding.tytoCareBottomSheet.tytoCareContentAllowPermission.root.isVisible = false
        binding.tytoCareBottomSheet.tytoCareContentInputPassword.root.isVisible = false
        binding.tytoCareBottomSheet.tytoCareContentInputSSID.root.isVisible = false
        binding.tytoCareBottomSheet.tytoCareContentLoading.root.isVisible = false
        binding.tytoCareBottomSheet.tytoCareContentQRCode.root.isVisible = false

        val content: ViewDataBinding =
            when (newState) {
                TytoCareBottomSheetState.OVERVIEW -> {
                    binding.tytoCareBottomSheet.tytoCareContentExplanation
                }
                TytoCareBottomSheetState.AUTHORIZE_LOCATION_PERMISSIONS -> {
                    binding.tytoCareBottomSheet.tytoCareContentAllowPermission
                }
                TytoCareBottomSheetState.ENTER_WIFI_PASSWORD -> {
                    binding.tytoCareBottomSheet.tytoCareContentInputPassword
                }
                TytoCareBottomSheetState.ENTER_WIFI_SSID -> {
                    binding.tytoCareBottomSheet.tytoCareContentInputSSID
                }
                TytoCareBottomSheetState.SCAN_QR_CODE -> {
                    binding.tytoCareBottomSheet.tytoCareContentQRCode
                }
                TytoCareBottomSheetState.LOADING -> {
                    binding.tytoCareBottomSheet.tytoCareContentLoading
                }
            }
        content.root.isVisible = true
    }

    /**
     * On Android 12 and later the info comes from the active network's transportInfo, which is
     * null when that network is not Wi-Fi or has no capabilities. Older versions read
     * WifiManager.connectionInfo.
     */
    private fun getCurrentWifiInfo(): WifiInfo? {
        return if (isAndroid12OrHigher()) {
            val connectivityManager =
                requireContext()
                    .applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?.transportInfo as? WifiInfo
        } else {
            val wm =
                requireContext()
                    .applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
            wm.connectionInfo
        }
    }

    /**
     * Fields are joined in a fixed order. The password length is counted in UTF-16 characters,
     * while the SSID length is in UTF-8 bytes; for example, "Café" has 4 characters and 5 bytes.
     */
    private fun buildPairingPayload(pairingDetails: Map<String, Any>): String {
        val len = tytoCareViewModel.wifiPassword.length

        // Byte length of the SSID in UTF-8.
        val ssidLen = tytoCareViewModel.wifiSSID.utf8Size()

        val ssid = tytoCareViewModel.wifiSSID
        val pwd = tytoCareViewModel.wifiPassword
        // Epoch time in whole seconds.
        val sessionId = System.currentTimeMillis() / 1000
        // Base64.DEFAULT appends a newline, which trim removes; for example, "Home" encodes to
        // "SG9tZQ==", giving a length of 8. pairingDetails is serialized to JSON by Jackson.
        val b64Ssid =
            Base64.encodeToString(ssid.encodeToByteArray(), Base64.DEFAULT).trim()
        val b64SsidLen = b64Ssid.length
        val bluetoothName = objectMapper.writeValueAsString(pairingDetails)

        return ":V4:$len::0:,,,$ssidLen,$ssid$pwd,$sessionId,$b64SsidLen,$b64Ssid,$bluetoothName,vExternal"
    }

    /**
     * No Wi-Fi info sends the user to the permission panel. A connection outside 2.4 GHz is
     * reported, an error dialog is shown and the user is moved to manual SSID entry. Otherwise the
     * detected SSID moves the flow straight to password entry.
     */
    @Suppress("ReturnCount")
    private fun checkWifiConnection() {
        val wifiInfo = getCurrentWifiInfo() ?: run {
            setTytoCareBottomSheetState(TytoCareBottomSheetState.AUTHORIZE_LOCATION_PERMISSIONS)
            return
        }

        if (wifiInfo.is24GHz().not()) {
            ElroRoSDK.virtualService.virtualEventListener?.onVirtualVisitError(
                VirtualVisitError.DevicePairError(DevicePairFailedReason.ConnectionIsNot24GHz),
            )
            setTytoCareBottomSheetState(TytoCareBottomSheetState.ENTER_WIFI_SSID)
            show5GhzErrorDialog()
            return
        }

        // Android reports a UTF-8 SSID wrapped in double quotes; for example, "\"Home\"" becomes
        // Home.
        val wifiName = wifiInfo.ssid.removeSurrounding("\"")
        onWifiSSIDObtained(wifiName, showBackButton = false)
    }

    private fun show5GhzErrorDialog() {
        activity?.run {
            showMaterialDialog(
                title = getString(R.string.elroro_tytocare_5ghz_error_title),
                message = getString(R.string.elroro_tytocare_5ghz_error_message),
                positiveButtonText =
                    getString(
                        R.string.dialog_reconnectError_button_confirm,
                    ),
            )
        }
    }

    /**
     * WifiInfo.frequency is in MHz, and the bounds are inclusive: 2437 passes, while 5180 fails.
     */
    private fun WifiInfo.is24GHz(): Boolean {
        return this.frequency in FREQUENCY_24GHZ_MIN..FREQUENCY_24GHZ_MAX
    }

    /**
     * Stores the SSID that buildPairingPayload reads later. The back label is applied after the
     * state change, because setTytoCareBottomSheetState would otherwise overwrite the secondary
     * text.
     */
    internal fun onWifiSSIDObtained(
        ssid: String,
        showBackButton: Boolean,
    ) {
        tytoCareViewModel.wifiSSID = ssid
        binding.tytoCareBottomSheet.tytoCareContentInputPassword.txtTytoCareConnectToTheNetwork.text =
            getString(R.string.elroro_tytocare_connect_to_the_network, ssid)
        setTytoCareBottomSheetState(TytoCareBottomSheetState.ENTER_WIFI_PASSWORD)
        if (showBackButton) tytoCareViewModel.bottomSheetSecondaryButtonText =
            getString(R.string.elroro_tytocare_back)
    }

    /**
     * Requests the location permission needed to read the current Wi-Fi connection, then
     * continues with the connection check. Without it the user is asked to authorize it.
     */
    private fun checkForWifiPermissionAndContinuePairingFlow() {
        // On Android 12 and later, fine location is requested together with coarse location.
        // RxPermissions emits true only when every requested permission is granted. Any denial
        // leads to the permission panel instead of the Wi-Fi check.
        val permissions =
            if (isAndroid12OrHigher()) {
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
            } else {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            }

        disposables.add(
            RxPermissions(this).request(*permissions)
                .flatMapCompletable { granted ->
                    if (granted) {
                        Completable.complete()
                    } else {
                        Completable.error { Throwable("Location permission for Wi-Fi not granted") }
                    }
                }.subscribe(
                    { checkWifiConnection() },
                    {
                        setTytoCareBottomSheetState(TytoCareBottomSheetState.AUTHORIZE_LOCATION_PERMISSIONS)
                    },
                ),
        )
    }

    /**
     * REQUEST_WIFI_SETTINGS identifies the settings round trip in onActivityResult. The two
     * frequency bounds, in MHz, are used by is24GHz.
     */
    companion object {
        private const val YOUTUBE_PLAYER_TAG = "YouTubePlayerFragment"
        const val FREQUENCY_24GHZ_MIN = 2412
        const val FREQUENCY_24GHZ_MAX = 2484
        const val REQUEST_WIFI_SETTINGS = 65300
    }
}
