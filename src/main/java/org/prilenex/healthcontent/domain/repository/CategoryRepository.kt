/*
 * The interest categories from the content payload.
 */
package org.prilenex.healthcontent.domain.repository

import kotlinx.coroutines.flow.Flow
import org.prilenex.healthcontent.domain.model.Category

interface CategoryRepository {
    fun observeCategories(): Flow<List<Category>>
    fun observeCategoryById(uuid: String): Flow<Category?>
}
