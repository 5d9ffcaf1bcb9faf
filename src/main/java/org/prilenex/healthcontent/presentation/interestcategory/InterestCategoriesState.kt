/*
 * States of the interest categories screen, each carrying the top bar to show. Each case is
 * parcelable, so the state can be saved and restored. The cases are loading, error with a title
 * and message, and loaded with the screen data.
 */
package org.prilenex.healthcontent.presentation.interestcategory

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.prilenex.coreui.components.TopBarState
import org.prilenex.coreui.components.TopBarViewState
import org.prilenex.coreui.util.UIText

internal sealed class InterestCategoriesState : TopBarViewState() {
  @Parcelize
  data class Loading(override val topBarState: TopBarState) : InterestCategoriesState()

  @Parcelize
  data class Error(
    override val topBarState: TopBarState,
    val title: UIText,
    val message: UIText,
  ) : InterestCategoriesState()

  @Parcelize
  data class Loaded(override val topBarState: TopBarState, val data: InterestScreenData) :
    InterestCategoriesState(), Parcelable
}
