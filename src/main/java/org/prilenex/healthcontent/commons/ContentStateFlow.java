/*
 * Extends the StateFlow type with a reset operation implementers must define.
 */
package org.prilenex.healthcontent.commons;

import kotlinx.coroutines.flow.StateFlow;

public interface ContentStateFlow<T> extends StateFlow<T> {
   void reset();
}
