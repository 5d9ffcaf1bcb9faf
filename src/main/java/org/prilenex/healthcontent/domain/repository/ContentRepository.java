/*
 * Read contract for content: every query returns an f stream to collect, and refreshContents is
 * the one suspending call, taking a continuation and returning its result as Object.
 */
package org.prilenex.healthcontent.domain.repository;

import java.util.List;

import kotlinx.coroutines.flow.f;

public interface ContentRepository {
   f observeContents();

   f observeFavorites();

   Object refreshContents(kotlin.coroutines.d continuation);

   f observeCategories();

   f observeContentsByIds(List ids);

   f observeContentById(String id);

   f observeContentByTimestamp(long timestamp);

   f observeContentsByPage(int page);

   f searchContents(String query, List filters);
}
