/*
 * What the content screen lists: everything (Explore), the user's interests (NewForYou), or all
 * content of one category (ViewAll).
 */
package org.prilenex.healthcontent.presentation.contentscreen

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.prilenex.healthcontent.domain.model.Category

sealed class ContentViewMode : Parcelable {
    @Parcelize
    data object Explore : ContentViewMode()

    @Parcelize
    data object NewForYou : ContentViewMode()

    @Parcelize
    data class ViewAll(val category: Category) : ContentViewMode()
}
