/*
 * The content screen's states (each with its top bar), the user events it sends to
 * ContentScreenViewModel, and the one-off effects the view model hands on to navigation.
 */
package org.prilenex.healthcontent.presentation.contentscreen

import org.prilenex.coreui.components.TopBarState
import org.prilenex.coreui.util.UIText
import org.prilenex.healthcontent.domain.model.Category
import org.prilenex.healthcontent.domain.model.ContentItem
import org.prilenex.healthcontent.domain.model.ContentSection

sealed class ContentViewState {
    abstract val topBarState: TopBarState

    data class Loading(override val topBarState: TopBarState) : ContentViewState()
    data class Error(val title: UIText, val message: UIText, override val topBarState: TopBarState) : ContentViewState()
    data class Success(
        val viewMode: ContentViewMode,
        val sections: List<ContentSection>,
        override val topBarState: TopBarState,
    ) : ContentViewState()
}

sealed class ContentScreenEvent {
    data object BackPressed : ContentScreenEvent()
    data object MenuClicked : ContentScreenEvent()
    data object RetryClicked : ContentScreenEvent()

    /** "View all" of a category section. */
    data class ContentSelected(val content: Category) : ContentScreenEvent()
    data class ItemClicked(val content: ContentItem, val index: Int, val section: String, val source: String) : ContentScreenEvent()
    data class ItemViewed(val content: ContentItem, val index: Int, val section: String, val source: String) : ContentScreenEvent()
}

sealed class ContentScreenEffect {
    data object GoBack : ContentScreenEffect()
    data object ShowMenu : ContentScreenEffect()
    data class OpenContent(val contentItem: ContentItem) : ContentScreenEffect()

    /** Opens the view-all list of [category]. */
    data class OpenWebView(val category: Category) : ContentScreenEffect()
}
