package org.prilenex.healthcontent.domain.usecase

import org.prilenex.healthcontent.presentation.contentscreen.ContentViewMode

/**
 * Content View Mode Use Case
 *
 * Loads content for a view mode by delegating to the use case for that mode.
 *
 * @property viewAllUseCase Handler for ViewAll mode
 * @property contentExploreUseCase Handler for Explore mode
 * @property contentNewForYouUseCase Handler for NewForYou mode
 *
 */
class ContentViewModeUseCase(
    private val viewAllUseCase: ViewAllUseCase,
    private val contentExploreUseCase: ContentExploreUseCase,
    private val contentNewForYouUseCase: ContentNewForYouUseCase
) {

    /**
     * Loads content based on the current view mode.
     *
     * @param viewMode Current view mode
     * @return Flow of content for the given mode
     */
    fun loadContentForMode(viewMode: ContentViewMode) =
        when (viewMode) {
            is ContentViewMode.ViewAll -> viewAllUseCase.loadContent(viewMode.category)
            is ContentViewMode.Explore -> contentExploreUseCase.loadContent()
            is ContentViewMode.NewForYou -> contentNewForYouUseCase.loadContent()
        }
}
