package com.bradavel.dashboardbasemodule.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import elroro.featureflag.ColorsProvider
import java.util.logging.Level
import java.util.logging.Logger

/**
 * This class adds functionality to the standard button
 * so that the color applied can be configurable.
 */
class ThemedButton : AppCompatButton{
    /**
     * Inflates applyButtonTint with styleable button parameters from AppCompatButton.
     *  @param ctx Retrieves current app ColorsProvider, sets background to match.
     *  @param set Define XML attributes.
     */
    constructor(ctx: Context, set: AttributeSet) : super(ctx, set) {
        applyButtonTint()
    }

    /**
     * Tints the existing background drawable with buttonColor. Any failure is logged at INFO and
     * leaves the default look, for example an application that is not a ColorsProvider, a null
     * colour, or an unparseable string.
     */
    fun applyButtonTint() {
        try {
            val application = getContext().applicationContext
            val provider = application as ColorsProvider
            this.background.setTint(Color.parseColor(provider.colors?.buttonColor))
        } catch (e: Exception) {
            Logger.getLogger(ThemedButton::class.java.simpleName).log(Level.INFO, "Unable to retrieve branding colors")
        }
    }

    /**
     * Inflates applyButtonTint with styleable button parameters from AppCompatButton.
     *  @param ctx Retrieves current app ColorsProvider, sets background to match.
     *  @param set Define XML attributes.
     * @param defStyleAttr Set default styling to use.
     */
    constructor(ctx: Context, set: AttributeSet, defStyleAttr: Int) : super(ctx, set, defStyleAttr) {
        applyButtonTint()
    }
}
