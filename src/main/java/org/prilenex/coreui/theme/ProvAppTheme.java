/*
 * Gives composable code the current theme colours, sizing and typography by reading three
 * composition locals held in ProvAppTheme2 through the caller's composer. Each getter opens a
 * group with a fixed key, may record a trace section, reads the local with n, closes the trace and
 * the group, and returns the value.
 */
package org.prilenex.coreui.theme;

import androidx.compose.runtime.l;
import androidx.compose.runtime.o;

public final class ProvAppTheme {
   public static final ProvAppTheme instance = new ProvAppTheme();
   public static final int stable = 0;

   private ProvAppTheme() {
   }

   public final ProvAppColors getColors(l $composer, int $changed) {
      // U with this key must be matched by the O call below before returning; removing either one
      // leaves the composer's groups unbalanced.
      $composer.U(-424639052);
      // Tracing only happens when o.H() is true, so o.Q here and o.P after the read must stay
      // under the same condition.
      if (o.H()) {
         o.Q(-424639052, $changed, -1, "org.prilenex.coreui.theme.ProvAppTheme.<get-colors> (Theme.kt:38)");
      }

      ProvAppColors colors = (ProvAppColors) $composer.n(ProvAppTheme2.getLocalColors());
      if (o.H()) {
         o.P();
      }

      $composer.O();
      return colors;
   }

   public final ProvAppDimens getSizing(l $composer, int $changed) {
      $composer.U(630138498);
      if (o.H()) {
         o.Q(630138498, $changed, -1, "org.prilenex.coreui.theme.ProvAppTheme.<get-sizing> (Theme.kt:42)");
      }

      ProvAppDimens dimens = (ProvAppDimens) $composer.n(ProvAppTheme2.getLocalDimens());
      if (o.H()) {
         o.P();
      }

      $composer.O();
      return dimens;
   }

   public final ProvAppTypography getTypography(l $composer, int $changed) {
      $composer.U(487944275);
      if (o.H()) {
         o.Q(487944275, $changed, -1, "org.prilenex.coreui.theme.ProvAppTheme.<get-typography> (Theme.kt:40)");
      }

      ProvAppTypography typography = (ProvAppTypography) $composer.n(ProvAppTheme2.getLocalTypography());
      if (o.H()) {
         o.P();
      }

      $composer.O();
      return typography;
   }
}
