/*
 * Extends the SharedFlow type with a reset operation implementers must define.
 */
package org.prilenex.healthcontent.commons;

import kotlinx.coroutines.flow.SharedFlow;

public interface ContentSharedFlow<T> extends SharedFlow<T> {
   void reset();

   /** Declared here with raw types: javac otherwise sees Flow's and SharedFlow's collect as a clash. */
   @SuppressWarnings("rawtypes")
   @Override
   Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation completion);
}
