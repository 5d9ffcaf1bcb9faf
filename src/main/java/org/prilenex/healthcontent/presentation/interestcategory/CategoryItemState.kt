/*
 * A parcelable pair of a category and whether the user has it selected.
 */
package org.prilenex.healthcontent.presentation.interestcategory

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.prilenex.healthcontent.domain.model.Category

@Parcelize data class CategoryItemState(val category: Category, val isSelected: Boolean) : Parcelable
