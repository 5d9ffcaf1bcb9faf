/*
 * Orders categories by priority (lowest first), then by name.
 */
package org.prilenex.healthcontent.domain.usecase

import org.prilenex.healthcontent.domain.model.Category

class CategoryComparator : Comparator<Category> by compareBy<Category>({ it.priority }, { it.name })
