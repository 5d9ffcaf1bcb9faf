/*
 * Interface exposing a getter that returns a b and a void hook; its nested static helper does
 * nothing.
 */
package org.koin.android.scope;

import org.koin.core.scope.b;

public interface a {
   b f1();

   void p1();

   public abstract static class a_2 {
      public static void a(a component) {
      }
   }
}
