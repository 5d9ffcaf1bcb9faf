/*
 * Holds integer identifiers for four font resources, as compile-time constants that callers pass
 * when loading typefaces.
 */
package org.prilenex.coreui;

public final class R$font {
  private R$font() {}

  public static final int font_barlow_bold = 0x7f090000;
  public static final int font_barlow_medium = 0x7f090001;
  public static final int font_barlow_regular = 0x7f090002;
  public static final int font_barlow_semibold = 0x7f090003;
}
