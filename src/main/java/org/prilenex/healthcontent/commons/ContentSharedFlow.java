/*
 * Extends the h0 flow type with a reset operation implementers must define.
 */
package org.prilenex.healthcontent.commons;

import kotlinx.coroutines.flow.h0;

public interface ContentSharedFlow extends h0 {
   void reset();
}
