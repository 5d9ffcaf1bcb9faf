/*
 * Draws the health content web screen from a HealthContentWebViewState. A top bar frames a body
 * chosen by the state type: an error panel with retry, a loading view, or the web content. Page
 * events go to onWebEvent, and back presses go to onEvent.
 */
package org.prilenex.healthcontent.presentation.contentwebview

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.prilenex.coreui.components.ErrorContent
import org.prilenex.coreui.components.ProvAppTopBar
import org.prilenex.coreui.components.WebContent
import org.prilenex.coreui.components.WebEvent

@Composable
internal fun HealthContentWebView(
  state: HealthContentWebViewState,
  onWebEvent: (WebEvent) -> Unit,
  onEvent: (ContentWebViewEvent) -> Unit,
) {
  ProvAppTopBar(
    topBarState = state.topBarState,
    onLeftMenuClick = { onBackPressed(onEvent) },
  ) { paddingValues ->
    when (state) {
      is HealthContentWebViewState.Error ->
        ErrorContent(
          title = state.title,
          message = state.message,
          onRetry = { onWebEvent(WebEvent.OnRetry) },
        )
      is HealthContentWebViewState.Loading -> ContentWebviewLoading()
      is HealthContentWebViewState.LoadWebView ->
        WebContent(
          url = state.url,
          webEvent = onWebEvent,
          errorContent = { ContentWebviewLoading() },
          modifier = Modifier.padding(paddingValues),
        )
    }
  }
}

private fun onBackPressed(onEvent: (ContentWebViewEvent) -> Unit) =
  onEvent(ContentWebViewEvent.Back)
