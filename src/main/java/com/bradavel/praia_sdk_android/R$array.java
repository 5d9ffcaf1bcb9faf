/*
 * Integer IDs of array resources; pass them to Resources methods to load the array contents.
 */
package com.bradavel.praia_sdk_android;

public final class R$array {
    public static final int date_suffix_format = 2130903045;
    public static final int exo_controls_playback_speeds = 2130903049;
    public static final int virtual_visit_ratings = 2130903053;

    private R$array() {
    }
}
