/*
 * Builds text styles that always use one font family, created at class load from a single font
 * resource, while callers choose weight, style, size, line height and letter spacing.
 */
package org.prilenex.coreui.theme;

import androidx.compose.ui.text.font.a0;
import androidx.compose.ui.text.font.k;
import androidx.compose.ui.text.font.p;
import androidx.compose.ui.text.font.v;
import androidx.compose.ui.text.t0;
import androidx.compose.ui.unit.u;

import org.prilenex.coreui.R;

public abstract class Typography {
   public static final k barlowFamily;

   /**
    * Only size, weight, style, family, letter spacing and line height are set; every other t0
    * argument is left null or zero.
    */
   public static final t0 createTextStyle(a0 fontWeight, v fontStyle, long fontSize, long lineHeight, long letterSpacing) {
      return new t0(0L, fontSize, fontWeight, fontStyle, null, barlowFamily, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16645969, null);
   }

   // Applies the default font weight, font style and letter spacing for the bits set in mask.
   public static t0 createTextStyle$default(a0 fontWeight, v fontStyle, long fontSize, long lineHeight, long letterSpacing, int mask, Object marker) {
      // Bits 4 and 8 are never checked, so fontSize and lineHeight must always be passed; a mask
      // of 19 (1+2+16) fills weight, style and spacing.
      if ((mask & 1) != 0) {
         fontWeight = a0.b.e();
      }

      if ((mask & 2) != 0) {
         fontStyle = v.c(v.b.b());
      }

      if ((mask & 16) != 0) {
         letterSpacing = u.b.a();
      }

      return createTextStyle(fontWeight, fontStyle, fontSize, lineHeight, letterSpacing);
   }

   static {
      k fontFamily = androidx.compose.ui.text.font.l.a(p.b(R.font.font_barlow_regular, a0.b.e(), 0, 0, 12, (Object)null));
      barlowFamily = fontFamily;
   }
}
