/*
 * Extends the StateFlow type with a reset operation implementers must define.
 */
package org.prilenex.healthcontent.commons;

import kotlinx.coroutines.flow.StateFlow;

public interface ContentStateFlow<T> extends StateFlow<T> {
   void reset();

   /** Declared here with raw types: javac otherwise sees Flow's and SharedFlow's collect as a clash. */
   @SuppressWarnings("rawtypes")
   @Override
   Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation completion);
}
