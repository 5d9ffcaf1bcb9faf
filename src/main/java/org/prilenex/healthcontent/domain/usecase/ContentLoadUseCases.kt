/*
 * The content lists of the three view modes, as sections of one category each: Explore has every
 * category with content, NewForYou only the user's interest categories, ViewAll one category.
 * Categories are ordered by CategoryComparator.
 */
package org.prilenex.healthcontent.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import org.prilenex.healthcontent.domain.model.Category
import org.prilenex.healthcontent.domain.model.ContentItem
import org.prilenex.healthcontent.domain.model.ContentSection
import org.prilenex.healthcontent.domain.repository.CategoryRepository
import org.prilenex.healthcontent.domain.repository.ContentRepository
import org.prilenex.healthcontent.domain.repository.HealthContentRepository

/**
 * Sorts the categories by priority, then name, gives each the items whose categories list holds
 * its uuid, and drops sections left empty. An item tagged with two categories shows in both:
 * categories c1 and c2 with items a(c1, c2) and b(c2) give sections c1: [a] and c2: [a, b].
 */
private fun sections(categories: List<Category>, contents: List<ContentItem>): List<ContentSection> =
    categories.sortedWith(CategoryComparator())
        .map { category -> ContentSection(category, contents.filter { category.uuid in it.categories }) }
        .filter { it.items.isNotEmpty() }

class ContentExploreUseCase(
    private val healthContentRepository: HealthContentRepository,
    private val categoryRepository: CategoryRepository,
) {
    /**
     * combine emits only after both flows have emitted once, then rebuilds every section whenever
     * either flow emits again.
     */
    fun loadContent(): Flow<List<ContentSection>> =
        combine(categoryRepository.observeCategories(), healthContentRepository.observeContents(), ::sections)
}

class ContentNewForYouUseCase(
    private val userStateRepository: ContentRepository,
    private val healthContentRepository: HealthContentRepository,
    private val categoryRepository: CategoryRepository,
) {
    /**
     * Only categories whose uuid is in the user's selection go into sections(), so an empty
     * selection yields an empty list, not every category.
     */
    fun loadContent(): Flow<List<ContentSection>> =
        combine(
            userStateRepository.observeContents(),
            categoryRepository.observeCategories(),
            healthContentRepository.observeContents(),
        ) { selected, categories, contents -> sections(categories.filter { it.uuid in selected }, contents) }
}

class ViewAllUseCase(
    private val healthContentRepository: HealthContentRepository,
) {
    /**
     * Uses only the category passed in, not the stored categories; if no item carries its uuid,
     * the result is an empty list rather than an empty section.
     */
    fun loadContent(category: Category): Flow<List<ContentSection>> =
        healthContentRepository.observeContents().map { contents -> sections(listOf(category), contents) }
}
