package com.bradavel.dashboardbasemodule.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import elroro.featureflag.ColorsProvider

/**
 * This class adds functionality to the standard radio button
 * so that the color applied can be configurable.
 */
class ThemedRadioButton : AppCompatRadioButton {
    /**
     * Inflates setupCheckedListener with styleable radio parameters from AppCompatRadioButton.
     *  @param ctx Retrieves current app ColorsProvider, sets fill color to match.
     *  @param set Define XML attributes.
     */
    constructor(ctx: Context, set: AttributeSet) : super(ctx, set) {
        setupCheckedListener()
    }

    /**
     * The listener is added after super(), so a button checked from XML keeps its default
     * background until its state changes. When checked, the background fills with buttonColor.
     */
    fun setupCheckedListener() {
        // Reviews the checked state of the radio button and applies a background color accordingly.
        setOnCheckedChangeListener { compoundButton, isChecked ->
            try {
            val application = getContext().getApplicationContext();
            val colorsProvider = (application as ColorsProvider);
            if(isChecked) {
                compoundButton.setBackgroundColor(
                    Color.parseColor(
                        colorsProvider.colors?.buttonColor
                    )
                );
            }
            else {
                // Unchecking clears the fill back to transparent.
                compoundButton.setBackgroundColor(Color.TRANSPARENT)
            }
            } catch (e: Exception) {
                // Keep the current background when branding colours are unavailable.
            }
        }
    }

    /**
     * Inflates setupCheckedListener with styleable radio parameters from AppCompatRadioButton.
     *  @param ctx Retrieves current app ColorsProvider, sets fill color to match.
     *  @param set Define XML attributes.
     * @param defStyleAttr Set default styling to use.
     */
    constructor(ctx: Context, set: AttributeSet, defStyleAttr: Int) : super(
        ctx,
        set,
        defStyleAttr
    ) {
        setupCheckedListener()
    }
}
