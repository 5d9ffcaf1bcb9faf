/*
 * Decides where the health content flow should go and tells the UI through a buffered event flow.
 * On start, restoreNavigation either replays the saved destination or works out the first screen
 * and then any pending notification. After that, callbacks from the interest, content and web view
 * screens become HealthContentMainEvent values. All of them pass through navigate, which keeps a
 * one-step history in the SavedStateHandle and then emits the event.
 */
package org.prilenex.healthcontent

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.prilenex.healthcontent.domain.interfaces.HealthContentCore
import org.prilenex.healthcontent.domain.usecase.HandleNotificationUseCase
import org.prilenex.healthcontent.domain.usecase.InitialNavigationUseCase
import org.prilenex.healthcontent.presentation.contentscreen.ContentScreenEffect
import org.prilenex.healthcontent.presentation.contentscreen.ContentViewMode
import org.prilenex.healthcontent.presentation.contentwebview.HealthContentWebViewEntryPoint
import org.prilenex.healthcontent.presentation.contentwebview.HealthContentWebViewEvent
import org.prilenex.healthcontent.presentation.interestcategory.InterestEntryPoint
import org.prilenex.healthcontent.presentation.interestcategory.InterestUiEvent
import org.prilenex.logging.Logger2

class HealthContentMainViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val initialNavigationUseCase: InitialNavigationUseCase,
    private val notificationNavigationUseCase: HandleNotificationUseCase,
    private val healthContentCore: HealthContentCore,
    private val appLogManager: Logger2,
) : ViewModel() {
    /**
     * The UNLIMITED capacity means send never suspends, so events raised while no collector is
     * active are buffered rather than dropped.
     */
    private val eventChannel = Channel<HealthContentMainEvent>(Channel.UNLIMITED)
    /**
     * receiveAsFlow hands each event to only one collector, and each event is consumed once.
     */
    val eventFlow = eventChannel.receiveAsFlow()

    fun restoreNavigation() {
        viewModelScope.launch {
            val currentNavState = savedStateHandle.get<HealthContentMainEvent>(HEALTH_CONTENT_MAIN_NAV_STATE_KEY)

            // With no saved destination, this is a fresh start. The first screen is resolved
            // before any notification deep link is handled.
            if (currentNavState == null) {
                processInitialNavigation(settingSeenFlag = false, isFromInterestFeature = false)
                processPendingNotification()
            } else {
                // A saved destination exists, so it is emitted again to rebuild the screen after
                // recreation.
                navigate(currentNavState)
            }
        }
    }

    /**
     * The pending notification is cleared only on success. After a failure it stays set and is
     * tried again on the next fresh start.
     */
    private suspend fun processPendingNotification() {
        healthContentCore.pendingNotification?.let { deepLink ->
            val result = notificationNavigationUseCase.handleNotification(deepLink)
            result.onSuccess { event ->
                navigate(event)
                healthContentCore.pendingNotification = null
            }
            result.onFailure { throwable ->
                appLogManager.logError(
                    message = "HealthContentMainViewModel: error handling notification navigation",
                    throwable = throwable,
                )
            }
        }
    }

    /**
     * The two flags are passed straight to the use case. A fresh start passes false for both,
     * while finishing the interest screen passes true for both.
     */
    private suspend fun processInitialNavigation(settingSeenFlag: Boolean, isFromInterestFeature: Boolean) {
        val result = initialNavigationUseCase.resolveInitialNavigation(
            hasShownInterestSelection = settingSeenFlag,
            skipPageLoad = isFromInterestFeature,
        )
        result.onSuccess { event ->
            navigate(event)
        }
        result.onFailure { throwable ->
            appLogManager.logError(
                message = "HealthContentMainViewModel: error handling initial navigation",
                throwable = throwable,
            )
        }
    }

    fun onInterestEvent(event: InterestUiEvent) {
        viewModelScope.launch {
            when (event) {
                is InterestUiEvent.NavigationEvents -> {
                    processInitialNavigation(settingSeenFlag = true, isFromInterestFeature = true)
                }

                is InterestUiEvent.SubmitEnabledChanged -> {
                    // For example, enabled = true opens the NewForYou view and false opens
                    // Explore.
                    val viewMode = if (event.enabled) ContentViewMode.NewForYou else ContentViewMode.Explore
                    val event = HealthContentMainEvent.NavigateToContentScreen(viewMode)
                    navigate(event)
                }
            }
        }
    }

    /**
     * This is not wrapped in a coroutine, because navigate launches its own.
     */
    fun onContentEvent(event: ContentScreenEffect) {
        when (event) {
            is ContentScreenEffect.OpenContent -> {
                val navigateTo = HealthContentMainEvent.NavigateToContentDetails(
                    entryPoint = HealthContentWebViewEntryPoint.FROM_CARD_CLICK,
                    contentItem = event.contentItem,
                )
                navigate(navigateTo)
            }

            is ContentScreenEffect.OpenWebView -> {
                val navigateTo = HealthContentMainEvent.NavigateToViewAll(
                    viewMode = ContentViewMode.ViewAll(event.category),
                )
                navigate(navigateTo)
            }

            is ContentScreenEffect.ShowMenu -> {
                // The category screen is opened with FROM_CONTENT_SCREEN as its entry point.
                navigate(HealthContentMainEvent.NavigateToCategorySelection(InterestEntryPoint.FROM_CONTENT_SCREEN))
            }

            is ContentScreenEffect.GoBack -> navigate(HealthContentMainEvent.NavigateBack)
        }
    }

    fun onWebViewEvent(event: HealthContentWebViewEvent) {
        when (event) {
            HealthContentWebViewEvent.BackPressed -> navigate(HealthContentMainEvent.NavigateBack)
        }
    }

    /**
     * Only one step of history is kept. For example, going Content → Details leaves previous =
     * Content and current = Details. Going back then sets current = Content, and previous stays
     * Content.
     */
    private fun navigate(event: HealthContentMainEvent) {
        viewModelScope.launch {
            if (event == HealthContentMainEvent.NavigateBack) {
                val previousState = savedStateHandle.get<HealthContentMainEvent>(HEALTH_CONTENT_MAIN_PREVIOUS_NAV_STATE_KEY)
                // If no previous state was stored, current becomes null, so the next
                // restoreNavigation does a fresh start.
                savedStateHandle[HEALTH_CONTENT_MAIN_NAV_STATE_KEY] = previousState
            } else {
                val currentState = savedStateHandle.get<HealthContentMainEvent>(HEALTH_CONTENT_MAIN_NAV_STATE_KEY)
                savedStateHandle[HEALTH_CONTENT_MAIN_PREVIOUS_NAV_STATE_KEY] = currentState
                savedStateHandle[HEALTH_CONTENT_MAIN_NAV_STATE_KEY] = event
            }

            // The state is saved before the event is sent, so a recreation straight after the send
            // restores the new destination.
            eventChannel.send(event)
        }
    }

    companion object {
        private const val HEALTH_CONTENT_MAIN_NAV_STATE_KEY = "healthContentMainNavState"
        private const val HEALTH_CONTENT_MAIN_PREVIOUS_NAV_STATE_KEY = "healthContentMainPreviousNavState"
    }
}
