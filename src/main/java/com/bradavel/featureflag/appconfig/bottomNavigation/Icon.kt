/*
 * Maps a tab icon's configured names to drawable resource IDs, falling back to the home drawables
 * for any name it does not recognise.
 */
package com.bradavel.featureflag.appconfig.bottomNavigation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import org.elroro.featureflag.R

@JsonIgnoreProperties(ignoreUnknown = true)
data class Icon (
    @JsonProperty("normal") var normal: String,
    @JsonProperty("selected") var selected: String? = null
) {
    /**
     * Matching is exact and case-sensitive: "Wellness_Unselected" gives
     * ic_tab_wellness_unselected, but "wellness_unselected" gives the home icon.
     */
    fun normalIconResource(): Int = when(this.normal) {
        "Home_Unselected" -> R.drawable.ic_tab_home_unselected
        "Wellness_Unselected" -> R.drawable.ic_tab_wellness_unselected
        "MyChart_Unselected" -> R.drawable.ic_tab_mychart_unselected
        else -> { R.drawable.ic_tab_home_unselected }
    }

    /**
     * A null selected name also falls through to the home selected drawable.
     */
    fun selectedIconResource(): Int = when(this.selected) {
        "Home_Selected" -> R.drawable.ic_tab_home_selected
        "MyChart_Selected" -> R.drawable.ic_tab_mychart_selected
        "Wellness_Selected" -> R.drawable.ic_tab_wellness_selected
        else -> { R.drawable.ic_tab_home_selected }
    }
}
