/*
 * Defines the app's fixed size scale as static finals built once at class load. Text sizes and
 * letter spacing are long values from v.f and v.d, while spacing, padding and stroke widths are
 * floats from h.g. The singleton instance's getters just return those statics, so values read
 * through instance or straight from the fields always match. Unlike the colour palette, every
 * field here is final.
 */
package org.prilenex.coreui.theme;

import androidx.compose.ui.unit.h;
import androidx.compose.ui.unit.v;

public final class Dimens {
   public static final Dimens instance;
   /**
    * v.d takes a fractional number, which is why only the letter spacings use it; the whole-number
    * text sizes go through v.f.
    */
   public static final long letterSpacingTight;
   public static final long letterSpacingLoose;
   public static final long displaySize;
   public static final long titleLarge;
   public static final long titleMedium;
   public static final long captionSize;
   public static final long bodySize;
   public static final long labelSize;
   public static final long bodyLarge;
   public static final long subtitleSize;
   public static final long headlineSize;
   public static final long heroSize;
   public static final long tinySize;
   public static final long smallSize;
   public static final long mediumSize;
   /**
    * The float fields below all hold values from h.g, except lineHeightScale, which is a bare
    * number.
    */
   public static final float strokeWidth;
   public static final float spaceXxs;
   public static final float spaceXs;
   public static final float spaceS;
   public static final float spaceM;
   public static final float spaceL;
   public static final float spaceXl;
   public static final float spaceXxl;
   public static final float spaceHuge;
   public static final float borderThin;
   /**
    * spaceMd (20) sits between spaceM (16) and spaceL (24), outside the 4, 8, 12, 16, 24, 32, 48,
    * 64 run of the other space values.
    */
   public static final float spaceMd;
   /**
    * The padding set repeats the space values 4, 8, 12, 20, 24 and 32, but has no 16 step and ends
    * at 40 where spaceXxl is 48, so the two sets are not interchangeable at 16 or above 32.
    */
   public static final float paddingXxs;
   public static final float paddingXs;
   public static final float paddingS;
   public static final float paddingMd;
   public static final float paddingL;
   public static final float paddingXl;
   public static final float paddingXxl;
   /**
    * A plain ratio, not passed through h.g; applied to bodySize's 14 it would give 19.6.
    */
   public static final float lineHeightScale;

   private Dimens() {
   }

   static {
      instance = new Dimens();
      letterSpacingTight = v.d(0.25D);
      letterSpacingLoose = v.d(0.32D);
      // Some text sizes share a number: captionSize and labelSize are both 12, titleLarge and
      // subtitleSize both 20, bodyLarge and mediumSize both 16; each is its own field, so editing
      // one leaves its twin unchanged.
      displaySize = v.f(60);
      titleLarge = v.f(20);
      titleMedium = v.f(18);
      captionSize = v.f(12);
      bodySize = v.f(14);
      labelSize = v.f(12);
      bodyLarge = v.f(16);
      subtitleSize = v.f(20);
      headlineSize = v.f(24);
      heroSize = v.f(35);
      tinySize = v.f(4);
      smallSize = v.f(8);
      mediumSize = v.f(16);
      // strokeWidth (2) and borderThin (1) are line thicknesses built the same way as the space
      // values.
      strokeWidth = h.g((float)2);
      spaceXxs = h.g((float)4);
      spaceXs = h.g((float)8);
      spaceS = h.g((float)12);
      spaceM = h.g((float)16);
      spaceL = h.g((float)24);
      spaceXl = h.g((float)32);
      spaceXxl = h.g((float)48);
      spaceHuge = h.g((float)64);
      borderThin = h.g((float)1);
      spaceMd = h.g((float)20);
      paddingXxs = h.g((float)4);
      paddingXs = h.g((float)8);
      paddingS = h.g((float)12);
      paddingMd = h.g((float)20);
      paddingL = h.g((float)24);
      paddingXl = h.g((float)32);
      paddingXxl = h.g((float)40);
      lineHeightScale = 1.4F;
   }

   /**
    * Getters return the static fields unchanged; text-size getters return long and spacing getters
    * return float, matching the field types.
    */
   public final float getSpaceXxs() {
      return spaceXxs;
   }

   public final float getSpaceXs() {
      return spaceXs;
   }

   public final float getSpaceS() {
      return spaceS;
   }

   public final float getSpaceM() {
      return spaceM;
   }

   public final float getSpaceL() {
      return spaceL;
   }

   public final float getSpaceXl() {
      return spaceXl;
   }

   public final float getSpaceXxl() {
      return spaceXxl;
   }

   public final float getSpaceHuge() {
      return spaceHuge;
   }

   public final float getBorderThin() {
      return borderThin;
   }

   public final float getSpaceMd() {
      return spaceMd;
   }

   public final long getHeroSize() {
      return heroSize;
   }

   public final long getHeadlineSize() {
      return headlineSize;
   }

   public final long getTitleLarge() {
      return titleLarge;
   }

   public final long getTitleMedium() {
      return titleMedium;
   }

   public final long getDisplaySize() {
      return displaySize;
   }

   public final long getSubtitleSize() {
      return subtitleSize;
   }

   public final long getMediumSize() {
      return mediumSize;
   }

   public final long getLetterSpacingTight() {
      return letterSpacingTight;
   }

   public final long getLetterSpacingLoose() {
      return letterSpacingLoose;
   }

   public final float getLineHeightScale() {
      return lineHeightScale;
   }

   public final long getBodySize() {
      return bodySize;
   }

   public final long getBodyLarge() {
      return bodyLarge;
   }

   public final long getSmallSize() {
      return smallSize;
   }

   public final float getPaddingXxs() {
      return paddingXxs;
   }

   public final float getPaddingXs() {
      return paddingXs;
   }

   public final float getPaddingS() {
      return paddingS;
   }

   public final float getPaddingMd() {
      return paddingMd;
   }

   public final float getPaddingL() {
      return paddingL;
   }

   public final float getPaddingXl() {
      return paddingXl;
   }

   public final float getPaddingXxl() {
      return paddingXxl;
   }

   public final long getCaptionSize() {
      return captionSize;
   }

   public final long getLabelSize() {
      return labelSize;
   }

   public final long getTinySize() {
      return tinySize;
   }

   public final float getStrokeWidth() {
      return strokeWidth;
   }
}
