package com.bradavel.dashboardbasemodule.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import elroro.featureflag.ColorsProvider
import java.util.logging.Level
import java.util.logging.Logger

/**
 * This class adds functionality to the standard FAB
 * so that the color applied can be configurable.
 */
class ThemedFABBackgroundButton : FloatingActionButton {
    /**
     * Inflates applyButtonBackgroundTint with styleable button parameters from FloatingActionButton.
     *  @param ctx Retrieves current app ColorsProvider, sets fab color to match.
     *  @param set Define XML attributes.
     */
    constructor(ctx: Context, set: AttributeSet) : super(ctx, set) {
        applyButtonBackgroundTint()
    }
    
    /**
     * Tints the FAB background, whereas ThemedFABButton tints the icon drawable. If the
     * application is not a ColorsProvider, or the colour is null or unparseable, the failure is
     * logged and the default tint stays.
     */
    fun applyButtonBackgroundTint() {
        try {
            val application = (this as View).context.applicationContext
            val provider = (application as ColorsProvider)
            this.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(provider.colors?.buttonColor))
        } catch (e: Exception) {
            Logger.getLogger(ThemedFABButton::class.java.simpleName)
                .log(Level.INFO, "Unable to retrieve branding colors")
        }
    }

    /**
     * Inflates applyButtonBackgroundTint with styleable button parameters from FloatingActionButton.
     *  @param ctx Retrieves current app ColorsProvider, sets fab color to match.
     *  @param set Define XML attributes.
     * @param defStyleAttr Set default styling to use.
     */
    constructor(ctx: Context, set: AttributeSet, defStyleAttr: Int) : super(ctx, set, defStyleAttr) {
        applyButtonBackgroundTint()
    }
}
