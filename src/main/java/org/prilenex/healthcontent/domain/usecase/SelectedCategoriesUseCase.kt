/*
 * Builds the category list with selection flags by combining the stored selected uuids with the
 * category catalogue. It also turns a list of item states back into a repository flow keyed by the
 * selected uuids.
 */
package org.prilenex.healthcontent.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.prilenex.healthcontent.domain.repository.CategoryRepository
import org.prilenex.healthcontent.domain.repository.ContentRepository
import org.prilenex.healthcontent.presentation.interestcategory.CategoryItemState

class SelectedCategoriesUseCase(
    private val userStateRepository: ContentRepository,
    private val categoryRepository: CategoryRepository,
) {
    fun observeCategoryItems(): Flow<List<CategoryItemState>> {
        // combine emits again whenever either source emits, once both have emitted at least once.
        // Each emission re-sorts every category and marks it selected when its uuid is in the
        // stored list.
        return combine(
            userStateRepository.observeContents(),
            categoryRepository.observeCategories(),
        ) { uuids, categories ->
            categories
                .sortedWith(CategoryComparator())
                .map { category ->
                    CategoryItemState(
                        category = category,
                        isSelected = category.uuid in uuids,
                    )
                }
        }
    }

    fun getSelectedCategoryUuidsFlow(items: List<CategoryItemState>): Flow<List<String>> {
        // Only selected items contribute, so with none selected an empty list is passed on.
        val selectedUuids = items
            .filter { it.isSelected }
            .map { it.category.uuid }
        return userStateRepository.observeContentsByIds(selectedUuids)
    }
}
