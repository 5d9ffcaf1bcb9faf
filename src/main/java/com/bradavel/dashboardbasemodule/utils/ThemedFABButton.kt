package com.bradavel.dashboardbasemodule.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import elroro.featureflag.ColorsProvider
import java.util.logging.Level
import java.util.logging.Logger

/**
 * This class adds functionality to the standard FAB
 * so that the color applied can be configurable.
 */
class ThemedFABButton : FloatingActionButton {
    /**
     * Inflates applyFabIconTint with styleable button parameters from FloatingActionButton.
     *  @param ctx Retrieves current app ColorsProvider, sets fab color to match.
     *  @param set Define XML attributes.
     */
    constructor(ctx: Context, set: AttributeSet) : super(ctx, set) {
        applyFabIconTint()
    }

    /**
     * Tints the icon drawable, not the background. A missing icon, an unreadable colour or an
     * unparseable colour is logged, and the icon keeps its tint.
     */
    fun applyFabIconTint() {
        try {
            val application = getContext().applicationContext
            val provider = application as ColorsProvider
            // Only the drawable present at construction is tinted; a drawable set later does not
            // get this tint.
            val iconDrawable = this.drawable
            DrawableCompat.setTint(iconDrawable, Color.parseColor(provider.colors?.buttonColor))
        } catch (e: Exception) {
            Logger.getLogger(ThemedFABButton::class.java.simpleName)
                .log(Level.INFO, "Unable to retrieve branding colors")
        }
    }

    /**
     * Inflates applyFabIconTint with styleable button parameters from FloatingActionButton.
     *  @param ctx Retrieves current app ColorsProvider, sets fab color to match.
     *  @param set Define XML attributes.
     * @param defStyleAttr Set default styling to use.
     */
    constructor(ctx: Context, set: AttributeSet, defStyleAttr: Int) : super(ctx, set, defStyleAttr) {
        applyFabIconTint()
    }
}
