/*
 * Extends the SharedFlow type with a reset operation implementers must define.
 */
package org.prilenex.healthcontent.commons;

import kotlinx.coroutines.flow.SharedFlow;

public interface ContentSharedFlow<T> extends SharedFlow<T> {
   void reset();
}
