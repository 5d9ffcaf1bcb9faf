/*
 * The analytics events the health content screens report through EventManager.
 */
package org.prilenex.healthcontent.utils

import org.prilenex.healthcontent.domain.model.ContentItem
import org.prilenex.healthcontent.domain.model.ContentType
import org.prilenex.healthcontent.presentation.contentscreen.ContentViewMode
import org.prilenex.healthcontent.presentation.contentwebview.HealthContentWebViewEntryPoint
import org.prilenex.healthcontent.presentation.interestcategory.InterestEntryPoint

/**
 * The data-class subtypes print every field in toString, so the debug line that EventManager.track
 * logs for one shows all its values; two events with equal fields also compare equal.
 */
sealed class AnalyticsEvent {
    data object ScreenEvent : AnalyticsEvent()
    data class ContentOpenedEvent(val name: String) : AnalyticsEvent()
    /**
     * ContentViewedEvent and ContentDisplayedEvent carry the same five fields, so a collector of
     * EventManager.events can tell them apart only by their type.
     */
    data class ContentViewedEvent(
        val content: ContentItem, val index: Int, val section: String, val source: String, val viewMode: ContentViewMode,
    ) : AnalyticsEvent()
    data class ContentDisplayedEvent(
        val content: ContentItem, val index: Int, val section: String, val source: String, val viewMode: ContentViewMode,
    ) : AnalyticsEvent()
    data class OpenContentEvent(val entryPoint: HealthContentWebViewEntryPoint, val type: ContentType) : AnalyticsEvent()
    data class InterestScreenViewed(val entryPoint: InterestEntryPoint) : AnalyticsEvent()
    data class CategoryToggledEvent(val selectedCount: Int, val selectedNames: List<String>) : AnalyticsEvent()
    /**
     * selectedCount is passed in on its own and is not worked out from selectedCategoryNames.
     */
    data class CategorySelectionEvent(
        val interactionSource: String, val selectedCount: Int, val selectedCategoryNames: List<String>,
    ) : AnalyticsEvent()
}
