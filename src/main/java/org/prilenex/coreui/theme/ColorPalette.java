/*
 * Holds the app's fixed colour set as static long values, each made once at class load by passing
 * a long literal through ColorKt.Color. The values are exposed both as public fields and through getters on
 * the singleton instance. The getters only read the static fields, so code going through instance
 * and code reading a field directly see the same value.
 */
package org.prilenex.coreui.theme;

import androidx.compose.ui.graphics.ColorKt;

public final class ColorPalette {
   public static final ColorPalette instance = new ColorPalette();
   /**
    * These fields are public and not final, so any code can reassign one after load, and every
    * getter and direct reader then sees the new value.
    */
   public static long colorPrimary;
   public static long colorPrimaryDark;
   public static long colorSecondary;
   public static long colorSurface;
   public static long colorAccent;
   public static long colorSuccess;
   public static long colorWarning;
   public static long colorError;
   public static long colorOnPrimary;
   public static long colorInfo;
   public static long colorNeutral;
   public static long colorMuted;
   public static long colorBorder;
   public static long colorDivider;
   public static long colorHighlight;
   public static long colorTextSecondary;
   public static long colorTextTertiary;
   public static long colorWhite;
   public static long colorOffWhite;
   public static long colorBlack;

   /**
    * Private so that instance stays the only object; all state is static anyway.
    */
   private ColorPalette() {
   }

   static {
      // Runs once on first use of the class; instance is created just before this block, but no
      // outside call can reach a getter until the block finishes.
      colorPrimary = ColorKt.Color(4280236081L);
      colorPrimaryDark = ColorKt.Color(4280051474L);
      colorSecondary = ColorKt.Color(4287935120L);
      colorSurface = ColorKt.Color(4278199139L);
      colorAccent = ColorKt.Color(4278203278L);
      colorSuccess = ColorKt.Color(4281555876L);
      colorWarning = ColorKt.Color(4280295456L);
      colorError = ColorKt.Color(4282269246L);
      colorOnPrimary = ColorKt.Color(4293519849L);
      // Several names share a literal: colorInfo matches colorAccent, colorNeutral matches
      // colorSuccess and colorMuted matches colorPrimaryDark, so changing one of a pair leaves the
      // other as it was.
      colorInfo = ColorKt.Color(4278203278L);
      colorNeutral = ColorKt.Color(4281555876L);
      colorMuted = ColorKt.Color(4280051474L);
      colorBorder = ColorKt.Color(4281960751L);
      colorDivider = ColorKt.Color(4294155332L);
      colorHighlight = ColorKt.Color(4294947840L);
      colorTextSecondary = ColorKt.Color(4289600026L);
      colorTextTertiary = ColorKt.Color(4290660167L);
      colorWhite = ColorKt.Color(4294967295L);
      colorOffWhite = ColorKt.Color(4294111986L);
      colorBlack = ColorKt.Color(4278190080L);
   }

   public final long getColorBlack() {
      return colorBlack;
   }

   public final long getColorTextSecondary() {
      return colorTextSecondary;
   }

   public final long getColorTextTertiary() {
      return colorTextTertiary;
   }

   public final long getColorWarning() {
      return colorWarning;
   }

   public final long getColorOnPrimary() {
      return colorOnPrimary;
   }

   public final long getColorError() {
      return colorError;
   }

   public final long getColorInfo() {
      return colorInfo;
   }

   public final long getColorNeutral() {
      return colorNeutral;
   }

   public final long getColorOffWhite() {
      return colorOffWhite;
   }

   public final long getColorPrimary() {
      return colorPrimary;
   }

   public final long getColorSecondary() {
      return colorSecondary;
   }

   public final long getColorPrimaryDark() {
      return colorPrimaryDark;
   }

   public final long getColorSurface() {
      return colorSurface;
   }

   public final long getColorSuccess() {
      return colorSuccess;
   }

   public final long getColorAccent() {
      return colorAccent;
   }

   public final long getColorMuted() {
      return colorMuted;
   }

   public final long getColorBorder() {
      return colorBorder;
   }

   public final long getColorDivider() {
      return colorDivider;
   }

   public final long getColorHighlight() {
      return colorHighlight;
   }

   public final long getColorWhite() {
      return colorWhite;
   }
}
