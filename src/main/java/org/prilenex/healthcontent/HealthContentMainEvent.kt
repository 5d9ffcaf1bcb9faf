/*
 * Defines the closed set of navigation destinations for the health content flow. Each case is
 * Parcelable, so the view model can store the current and previous destination in a
 * SavedStateHandle and both survive process recreation. Every case is also sent to the UI as a
 * one-off event.
 */
package org.prilenex.healthcontent

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.prilenex.healthcontent.domain.model.ContentItem
import org.prilenex.healthcontent.presentation.contentscreen.ContentViewMode
import org.prilenex.healthcontent.presentation.contentwebview.HealthContentWebViewEntryPoint
import org.prilenex.healthcontent.presentation.interestcategory.InterestEntryPoint

sealed class HealthContentMainEvent : Parcelable {
    @Parcelize
    data class NavigateToCategorySelection(val entryPoint: InterestEntryPoint) : HealthContentMainEvent()

    @Parcelize
    data class NavigateToContentScreen(val viewMode: ContentViewMode) : HealthContentMainEvent()

    @Parcelize
    data class NavigateToContentDetails(
        val entryPoint: HealthContentWebViewEntryPoint,
        val contentItem: ContentItem,
    ) : HealthContentMainEvent()

    @Parcelize
    data class NavigateToViewAll(val viewMode: ContentViewMode) : HealthContentMainEvent()

    /**
     * NavigateBack is a single data object, so `==` can tell it apart from every destination that
     * carries data.
     */
    @Parcelize
    data object NavigateBack : HealthContentMainEvent()
}
