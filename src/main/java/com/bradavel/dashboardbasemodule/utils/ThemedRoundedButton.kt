package com.bradavel.dashboardbasemodule.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import elroro.featureflag.ColorsProvider
import java.util.logging.Level
import java.util.logging.Logger

/**
 * This class adds functionality to the standard rounded button
 * so that the color applied can be configurable.
 */
class ThemedRoundedButton : AppCompatButton{
    /**
     * Inflates applyButtonTint with styleable rounded parameters from AppCompatButton.
     *  @param ctx Retrieves current app ColorsProvider, sets background to match.
     *  @param set Define XML attributes.
     */
    constructor(ctx: Context, set: AttributeSet) : super(ctx, set) {
        applyButtonTint()
    }

    /**
     * Tints the existing background drawable with buttonColor. If the application is not a
     * ColorsProvider, or the colour is null or unparseable, the failure is logged at INFO and the
     * default look stays.
     */
    fun applyButtonTint() {
        try {
            val application = getContext().applicationContext
            val provider = application as ColorsProvider
            this.background.setTint(Color.parseColor(provider.colors?.buttonColor))
        } catch (e: Exception) {
            Logger.getLogger(ThemedRoundedButton::class.java.simpleName).log(Level.INFO, "Unable to retrieve branding colors")
        }
    }

    /**
     * Inflates applyButtonTint with styleable rounded parameters from AppCompatButton.
     *  @param ctx Retrieves current app ColorsProvider, sets background to match.
     *  @param set Define XML attributes.
     * @param defStyleAttr Set default styling to use.
     */
    constructor(ctx: Context, set: AttributeSet, defStyleAttr: Int) : super(ctx, set, defStyleAttr) {
        applyButtonTint()
    }
}
