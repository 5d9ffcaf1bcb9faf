package com.bradavel.dashboardbasemodule.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import elroro.featureflag.ColorsProvider

/**
 * This class adds functionality to the standard checkbox
 * so that the color applied can be configurable.
 */
class ThemedCheckbox : AppCompatCheckBox {
    /**
     * Inflates setupClickListener with styleable checkbox parameters from AppCompatCheckBox.
     *  @param ctx Retrieves current app ColorsProvider, sets color to match onClick.
     *  @param set Define XML attributes.
     */
    constructor(ctx: Context, set: AttributeSet) : super(ctx, set) {
        setupClickListener()
    }

    /**
     * The tint changes only when the box is clicked, so the initial state and setChecked calls
     * keep the default tint. A checked box takes buttonColor.
     */
    fun setupClickListener() {
        // Reviews the checked state of the clicked checkbox and applies a tint accordingly.
        setOnClickListener { v ->
            try {
            val application = getContext().getApplicationContext();
            val colorsProvider = (application as ColorsProvider);
            if(v is AppCompatCheckBox) {
                if(v.isChecked){
                    v.buttonTintList = ColorStateList.valueOf(Color.parseColor(colorsProvider.colors?.buttonColor));
                }
                else{
                    // Unchecked is always gray, whatever the branding colours.
                    v.buttonTintList = ColorStateList.valueOf(Color.GRAY)
                }
            }
            } catch (e: Exception) {
                // Keep the current tint when branding colours are unavailable.
            }
        }
    }

    /**
     * Inflates setupClickListener with styleable checkbox parameters from AppCompatCheckBox.
     *  @param ctx Retrieves current app ColorsProvider, sets color to match onClick.
     *  @param set Define XML attributes.
     * @param defStyleAttr Set default styling to use.
     */
    constructor(ctx: Context, set: AttributeSet, defStyleAttr: Int) : super(ctx, set, defStyleAttr) {
        setupClickListener()
    }
}
