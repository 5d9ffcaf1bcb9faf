/*
 * Integer IDs of font resources, for use with font-loading calls such as ResourcesCompat.getFont.
 * Each field is a static final int compile-time constant, so Java copies its value into every
 * class that reads it, and a changed ID only reaches callers after they are recompiled.
 */
package com.bradavel.praia_sdk_android;

public final class R$font {
    public static final int font_barlow_bold = 2131296256;
    public static final int font_barlow_medium = 2131296257;
    public static final int font_barlow_regular = 2131296258;
    public static final int font_barlow_semibold = 2131296259;
    public static final int font_sans_bold = 2131296260;
    public static final int font_sans_light = 2131296261;
    public static final int font_sans_regular = 2131296262;
    public static final int font_sans_semibold = 2131296263;
    public static final int font_sourcesanspro_black = 2131296264;
    public static final int font_sourcesanspro_blackitalic = 2131296265;
    public static final int font_sourcesanspro_bold = 2131296266;
    public static final int font_sourcesanspro_bolditalic = 2131296267;
    public static final int font_sourcesanspro_extralight = 2131296268;
    public static final int font_sourcesanspro_extralightitalic = 2131296269;
    public static final int font_sourcesanspro_italic = 2131296270;
    public static final int font_sourcesanspro_light = 2131296271;
    public static final int font_sourcesanspro_lightitalic = 2131296272;
    public static final int font_sourcesanspro_regular = 2131296273;
    public static final int font_sourcesanspro_semibold = 2131296274;
    public static final int font_sourcesanspro_semibolditalic = 2131296275;
    /**
     * The numbering skips a value just before this entry, so an ID cannot be worked out by
     * counting on from the first field; always refer to the named constant.
     */
    public static final int roboto_medium_numbers = 2131296277;

    /**
     * Private, so the class is never instantiated and serves only as a holder of constants.
     */
    private R$font() {
    }
}
