/*
 * Composable body that renders ContentWebviewScreenKt.Content, reached through invoke as a
 * two-argument function taking a composer and a change mask.
 */
package org.prilenex.healthcontent.presentation.contentwebview;

import androidx.compose.runtime.l;
import androidx.compose.runtime.o;

import kotlin.e0;
import kotlin.jvm.functions.p;
import unnamed.ContentWebviewScreenKt;

public final class ContentWebviewLambda implements p {
   public static final ContentWebviewLambda instance = new ContentWebviewLambda();

   public final void renderContent(l $composer, int $changed) {
      // Skips only when the low two bits of $changed equal 2 and i() is true; with $changed 2 and
      // i() true it calls K, while with $changed 0 it always renders.
      if (($changed & 3) == 2 && $composer.i()) {
         $composer.K();
      } else {
         if (o.H()) {
            o.Q(1989778393, $changed, -1, "org.prilenex.healthcontent.presentation.contentwebview.ComposableSingletons$HealthContentWebviewScreenKt.lambda-1.<anonymous> (HealthContentWebviewScreen.kt:60)");
         }

         ContentWebviewScreenKt.Content($composer, 0);
         if (o.H()) {
            o.P();
         }

      }
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      // Casts the untyped arguments and returns e0.a because the p function type needs a return
      // value.
      this.renderContent((l)composer, ((Number)changed).intValue());
      return e0.a;
   }
}
