/*
 * Holds the health content web screen's state and one-off effects. showContent records the item
 * and switches the saved state to LoadWebView. Web events from the page can move the state to
 * Error, log an analytics event, or reload the item. The back event is sent as a Dismiss effect
 * through the channel.
 */
package org.prilenex.healthcontent.presentation.contentwebview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.prilenex.coreui.R
import org.prilenex.coreui.components.TopBarState
import org.prilenex.coreui.components.WebEvent
import org.prilenex.coreui.util.UIText
import org.prilenex.healthcontent.domain.model.ContentItem
import org.prilenex.healthcontent.utils.AnalyticsEvent
import org.prilenex.healthcontent.utils.EventManager

internal class ContentWebViewModel(
  private val savedStateHandle: SavedStateHandle,
  private val eventManager: EventManager,
  private val entryPoint: HealthContentWebViewEntryPoint,
) : ViewModel() {
  companion object {
    private const val TAB_STATE_KEY = "tab_state_key"
  }

  /**
   * Set only by showContent, so showContent must run before a PageFinished or OnRetry event, or
   * reading this property throws.
   */
  private lateinit var contentItem: ContentItem

  /**
   * An unlimited buffer means send never suspends for lack of space, so effects queue until they
   * are collected.
   */
  private val eventChannel = Channel<ContentWebViewEffect>(Channel.UNLIMITED)
  /**
   * receiveAsFlow hands each effect to a single collector, so an effect is consumed once and not
   * replayed.
   */
  val eventFlow = eventChannel.receiveAsFlow()

  /**
   * The state lives in the SavedStateHandle under TAB_STATE_KEY, and it starts as Loading with an
   * empty top bar title.
   */
  val stateFlow =
    savedStateHandle.getStateFlow<HealthContentWebViewState>(
      TAB_STATE_KEY,
      HealthContentWebViewState.Loading(TopBarState(UIText.DynamicText(""))),
    )

  fun showError(message: String) {
    // Reuses the current top bar, so the title and icon shown before the error stay in place.
    savedStateHandle[TAB_STATE_KEY] =
      HealthContentWebViewState.Error(
        title = UIText.ResourceText(R.string.health_content_error_title),
        message = UIText.DynamicText(message),
        stateFlow.value.topBarState,
      )
  }

  fun showContent(item: ContentItem) {
    contentItem = item
    // The top bar title is the content type's name, and the top bar uses the close icon.
    savedStateHandle[TAB_STATE_KEY] =
      HealthContentWebViewState.LoadWebView(
        url = contentItem.contentUrl,
        TopBarState(UIText.DynamicText(contentItem.type.name), R.drawable.ic_close_x),
      )
  }

  fun dispatchEvent(event: ContentWebViewEvent) {
    // send is a suspend function, so it is launched in viewModelScope.
    viewModelScope.launch {
      when (event) {
        ContentWebViewEvent.Back -> eventChannel.send(ContentWebViewEffect.Dismiss)
      }
    }
  }

  fun onTopBarEvent(event: WebEvent) {
    // OnRetry reloads the stored item through showContent, which resets the state to LoadWebView
    // with the same URL.
    when (event) {
      is WebEvent.OnError -> showError(event.message)
      is WebEvent.PageFinished ->
        eventManager.track(AnalyticsEvent.OpenContentEvent(entryPoint, contentItem.type))
      is WebEvent.PageStarted -> Unit
      is WebEvent.OnRetry -> showContent(contentItem)
    }
  }
}
