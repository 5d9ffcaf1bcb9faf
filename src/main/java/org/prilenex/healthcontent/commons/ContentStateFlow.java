/*
 * Extends the l0 flow type with a reset operation implementers must define.
 */
package org.prilenex.healthcontent.commons;

import kotlinx.coroutines.flow.l0;

public interface ContentStateFlow extends l0 {
   void reset();
}
