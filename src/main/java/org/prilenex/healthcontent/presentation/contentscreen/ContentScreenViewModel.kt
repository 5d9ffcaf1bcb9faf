/*
 * Drives the health content screen by turning the content stream for one view mode into Loading,
 * Error or Success states, and by routing user events to analytics and one-time navigation
 * effects. The controller flow maps each ContentResult to a state that carries a top bar chosen
 * once from the mode, and it saves the last version and tracks a screen event on each success.
 * handleEvent records analytics through EventManager and pushes effects into an unbounded channel
 * that the screen reads as uiState.
 */
package org.prilenex.healthcontent.presentation.contentscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import org.prilenex.coreui.components.TopBarState
import org.prilenex.coreui.util.UIText
import org.prilenex.healthcontent.R
import org.prilenex.healthcontent.commons.ContentResult
import org.prilenex.healthcontent.commons.asContentResult
import org.prilenex.healthcontent.commons.stateInResettable
import org.prilenex.healthcontent.domain.usecase.ContentViewModeUseCase
import org.prilenex.healthcontent.domain.usecase.SaveLastVersionUseCase
import org.prilenex.healthcontent.utils.AnalyticsEvent
import org.prilenex.healthcontent.utils.EventManager

internal class ContentScreenViewModel(
    private val viewMode: ContentViewMode,
    private val contentUseCase: ContentViewModeUseCase,
    private val saveLastVersionUseCase: SaveLastVersionUseCase,
    private val eventManager: EventManager
) : ViewModel() {

    /**
     * Holds the uuids already reported as displayed, for the life of this ViewModel. A linear
     * contains check keeps ItemViewed events from repeating.
     */
    private val trackedEventIds: MutableList<String> = mutableListOf()

    /**
     * Fixed once at construction and shared by every view state. Explore and NewForYou show the
     * same resource title with a menu icon at the start, while ViewAll shows its category name
     * with a chevron at the end.
     */
    private val topBarState: TopBarState = when(viewMode) {
        is ContentViewMode.Explore -> TopBarState(
            UIText.ResourceText(R.string.health_content_top_bar_title),
            drawableStart = R.drawable.ic_meat_ball_menu
        )
        is ContentViewMode.NewForYou -> TopBarState(
            UIText.ResourceText(R.string.health_content_top_bar_title),
            drawableStart = R.drawable.ic_meat_ball_menu
        )
        is ContentViewMode.ViewAll -> TopBarState(
            UIText.DynamicText(viewMode.category.name),
            drawableEnd = R.drawable.ic_chevron_left
        )
    }

    private companion object {
        /**
         * Passed to WhileSubscribed, so the upstream stays active for 5000 ms after the last
         * collector leaves. A brief unsubscribe, such as a configuration change, then does not
         * restart loading.
         */
        private const val STOP_TIMEOUT_MILLIS = 5_000L
    }

    /**
     * Unlimited capacity means trySend never fails for lack of room, and effects sent while no one
     * collects are buffered until uiState is collected.
     */
    private val eventChannel: Channel<ContentScreenEffect> = Channel(Channel.UNLIMITED)

    /**
     * receiveAsFlow hands each effect to a single collector only, so effects are consumed once
     * rather than replayed.
     */
    val uiState: Flow<ContentScreenEffect> = eventChannel.receiveAsFlow()

    /**
     * Built lazily, so nothing loads until the screen first reads controller. A RetryClicked event
     * before that also triggers the load through controller.reset().
     */
    val controller by lazy {
        contentUseCase
            .loadContentForMode(viewMode)
            .asContentResult()
            .map { result ->
                when(result) {
                    is ContentResult.LoadError -> ContentViewState.Error(
                        UIText.ResourceText(R.string.health_content_error_title),
                        UIText.ResourceText(R.string.health_content_error_message),
                        topBarState
                    )
                    is ContentResult.LoadLoading -> ContentViewState.Loading(topBarState)
                    is ContentResult.LoadSuccess -> {
                        // These side effects run inside map, so they repeat for every LoadSuccess
                        // that is emitted, including after a reset or a fresh upstream start.
                        saveLastVersionUseCase()
                        eventManager.track(AnalyticsEvent.ScreenEvent)
                        ContentViewState.Success(viewMode, result.data, topBarState)
                    }
                }
            }
            .stateInResettable(
                viewModelScope,
                SharingStarted.WhileSubscribed(STOP_TIMEOUT_MILLIS),
                ContentViewState.Loading(topBarState)
            )
    }

    /**
     * Every branch either tracks analytics, sends an effect, or does both, and tracking always
     * comes before the effect is sent.
     */
    fun handleEvent(event: ContentScreenEvent) {
        when(event) {
            is ContentScreenEvent.BackPressed -> eventChannel.trySend(ContentScreenEffect.GoBack)
            is ContentScreenEvent.ContentSelected -> {
                eventManager.track(AnalyticsEvent.ContentOpenedEvent(event.content.name))
                eventChannel.trySend(ContentScreenEffect.OpenWebView(event.content))
            }
            is ContentScreenEvent.ItemClicked -> {
                eventManager.track(AnalyticsEvent.ContentViewedEvent(event.content, event.index, event.section, event.source, viewMode))
                eventChannel.trySend(ContentScreenEffect.OpenContent(event.content))
            }
            is ContentScreenEvent.MenuClicked -> eventChannel.trySend(ContentScreenEffect.ShowMenu)
            is ContentScreenEvent.RetryClicked -> controller.reset()
            is ContentScreenEvent.ItemViewed -> {
                // Each item is reported as displayed only once per screen.
                if(trackedEventIds.contains(event.content.uuid).not()) {
                    // The event carries the item position, section, source and view mode, and only
                    // the first sighting of each uuid is sent.
                    eventManager.track(AnalyticsEvent.ContentDisplayedEvent(event.content, event.index, event.section, event.source, viewMode))
                    trackedEventIds.add(event.content.uuid)
                }
            }
        }
    }
}
