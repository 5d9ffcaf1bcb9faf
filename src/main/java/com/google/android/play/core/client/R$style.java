/*
 * Holds one style resource ID constant; the private constructor prevents instances.
 */
package com.google.android.play.core.client;

public final class R$style {
    public static final int Theme_PlayCore_Transparent = 2132018055;

    private R$style() {}
}
