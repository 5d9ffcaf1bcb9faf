/*
 * Interest category picker: where it was opened from, what its loaded screen shows, the user
 * events it sends to InterestCategoriesViewModel, and the events it sends up to
 * HealthContentMainViewModel (leaving the picker, or the selection saved).
 */
package org.prilenex.healthcontent.presentation.interestcategory

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.prilenex.coreui.util.UIText

enum class InterestEntryPoint { FROM_INITIAL_NAV, FROM_CONTENT_SCREEN, FROM_NOTIFICATION }

@Parcelize
data class InterestScreenData(
    val title: UIText,
    val description: UIText,
    val secondaryButtonText: UIText,
    val primaryButtonText: UIText,
    val isSubmitEnabled: Boolean,
    val categories: List<CategoryItemState>,
) : Parcelable

sealed class InterestCategoryEvent {
    data class ItemToggled(val item: CategoryItemState) : InterestCategoryEvent()
    data class Submitted(val source: String) : InterestCategoryEvent()
    data class Dismissed(val source: String) : InterestCategoryEvent()
    data object Skipped : InterestCategoryEvent()

    /** Starts loading again (after an error). */
    data object Back : InterestCategoryEvent()
}

sealed class InterestUiEvent {
    sealed class NavigationEvents : InterestUiEvent()
    data object NavigateBack : NavigationEvents()

    /** The selection was saved; [enabled] tells whether any category is selected. */
    data class SubmitEnabledChanged(val enabled: Boolean) : InterestUiEvent()
}
