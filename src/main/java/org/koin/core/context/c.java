/*
 * Interface that returns an org.koin.core.a and builds an org.koin.core.b from a declaration
 * function.
 */
package org.koin.core.context;

import kotlin.jvm.functions.l;

public interface c {
   org.koin.core.a get();

   org.koin.core.b a(l declaration);
}
