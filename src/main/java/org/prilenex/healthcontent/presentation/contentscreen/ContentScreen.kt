/*
 * The content screen: a top bar (menu on the left for Explore and NewForYou, back on the right for
 * a category's view-all), then a loading spinner, an error with retry, or the content sections.
 * Each section has its category title, a "view all" link outside ViewAll, and one card per item;
 * a card reports itself as viewed when it first comes on screen.
 */
package org.prilenex.healthcontent.presentation.contentscreen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.flow.StateFlow
import org.prilenex.coreui.components.BaseTextStyle
import org.prilenex.coreui.components.ErrorContent
import org.prilenex.coreui.components.ProvAppTag
import org.prilenex.coreui.components.ProvAppTopBar
import org.prilenex.coreui.components.ProvCard
import org.prilenex.coreui.components.provAppText
import org.prilenex.coreui.theme.ProvAppTheme
import org.prilenex.healthcontent.R
import org.prilenex.healthcontent.domain.model.ContentItem
import org.prilenex.healthcontent.domain.model.ContentSection

@Composable
internal fun ContentScreen(stateFlow: StateFlow<ContentViewState>, onEvent: (ContentScreenEvent) -> Unit) {
    // Recomposes on each new state, and each state carries its own top bar, so the bar is rebuilt
    // along with the body.
    val state by stateFlow.collectAsState()
    val topBar = state.topBarState
    // A click handler is passed only when the bar state has the matching drawable. With
    // drawableStart null the left handler is null, so MenuClicked can come only from bars that
    // show a start icon; BackPressed likewise needs drawableEnd.
    ProvAppTopBar(
        topBarState = topBar,
        onLeftMenuClick = topBar.drawableStart?.let { { onEvent(ContentScreenEvent.MenuClicked) } },
        onRightMenuClick = topBar.drawableEnd?.let { { onEvent(ContentScreenEvent.BackPressed) } },
    ) { padding ->
        val modifier = Modifier.padding(padding)
        when (val current = state) {
            is ContentViewState.Loading -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            is ContentViewState.Error -> ErrorContent(
                title = current.title,
                message = current.message,
                onRetry = { onEvent(ContentScreenEvent.RetryClicked) },
                modifier = modifier,
            )
            is ContentViewState.Success -> LazyColumn(modifier.fillMaxSize()) {
                // Each section adds one header item, then its cards. Card keys are prefixed with
                // the category uuid because one item can sit in several sections: item u in
                // categories c1 and c2 gets keys "c1u" and "c2u", and keys in a LazyColumn must be
                // unique.
                current.sections.forEach { section ->
                    item(key = "header-" + section.category.uuid) {
                        // The view-all link shows in Explore and NewForYou and is hidden in
                        // ViewAll mode.
                        SectionHeader(section, showViewAll = current.viewMode !is ContentViewMode.ViewAll, onEvent)
                    }
                    // The index counts from 0 within its own section, not across the whole list,
                    // so the first card of every section reports index 0.
                    itemsIndexed(section.items, key = { _, item -> section.category.uuid + item.uuid }) { index, item ->
                        ContentCard(item, index, section.category.name, current.viewMode.source(), onEvent)
                    }
                }
            }
        }
    }
}

@Composable
private fun SectionHeader(section: ContentSection, showViewAll: Boolean, onEvent: (ContentScreenEvent) -> Unit) {
    val sizing = ProvAppTheme.sizing
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = sizing.normal, vertical = sizing.base),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        provAppText(message = section.category.name, style = BaseTextStyle.Heading2)
        // The link sends ContentSelected with the section's category.
        if (showViewAll) {
            provAppText(
                message = stringResource(R.string.health_content_view_all),
                style = BaseTextStyle.Body,
                modifier = Modifier.clickable { onEvent(ContentScreenEvent.ContentSelected(section.category)) },
            )
        }
    }
}

@Composable
private fun ContentCard(item: ContentItem, index: Int, section: String, source: String, onEvent: (ContentScreenEvent) -> Unit) {
    // Keyed on the uuid, the effect runs when the card enters composition. A lazy list can drop an
    // off-screen card and compose it again later, so a card scrolled away and back can send
    // ItemViewed more than once.
    LaunchedEffect(item.uuid) { onEvent(ContentScreenEvent.ItemViewed(item, index, section, source)) }
    val sizing = ProvAppTheme.sizing
    ProvCard(
        modifier = Modifier.fillMaxWidth().padding(horizontal = sizing.normal, vertical = sizing.small),
        onClick = { onEvent(ContentScreenEvent.ItemClicked(item, index, section, source)) },
    ) {
        Column(Modifier.padding(sizing.normal), verticalArrangement = Arrangement.spacedBy(sizing.small)) {
            // The tag shows the ContentType's toString() as it stands, with no text resource
            // lookup.
            ProvAppTag(label = item.type.toString())
            provAppText(message = item.name, style = BaseTextStyle.SubHeading2)
            // An empty description is skipped, so the column adds no blank line or extra spacing
            // for it.
            if (item.description.isNotEmpty()) provAppText(message = item.description, style = BaseTextStyle.Body)
        }
    }
}

/**
 * Gives the source string that ItemClicked and ItemViewed carry, one fixed string per view mode.
 */
private fun ContentViewMode.source(): String = when (this) {
    is ContentViewMode.Explore -> "explore"
    is ContentViewMode.NewForYou -> "new_for_you"
    is ContentViewMode.ViewAll -> "view_all"
}
