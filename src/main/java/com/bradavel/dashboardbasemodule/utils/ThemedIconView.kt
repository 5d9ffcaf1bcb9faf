package com.bradavel.dashboardbasemodule.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import elroro.featureflag.ColorsProvider
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Image view whose background colour comes from the ColorsProvider imageColor.
 */
class ThemedIconView : AppCompatImageView{
    /**
     * Inflates applyImageColor with styleable image parameters from AppCompatImageView.
     *  @param ctx Retrieves current app ColorsProvider, sets image color to match.
     *  @param set Define XML attributes.
     */
    constructor(ctx: Context, set: AttributeSet) : super(ctx, set) {
        applyImageColor()
    }

    /**
     * Sets the background colour, not an image tint, so the image draws over the branded colour.
     * Failures are logged, and the background stays unchanged.
     */
    fun applyImageColor() {
        try {
            val application = getContext().applicationContext
            val provider = application as ColorsProvider
            this.setBackgroundColor(Color.parseColor(provider.colors?.imageColor))
        } catch (e: Exception) {
            Logger.getLogger(ThemedIconView::class.java.simpleName).log(Level.INFO, "Unable to retrieve branding colors")
        }
    }

    /**
     * Inflates applyImageColor with styleable image parameters from AppCompatImageView.
     *  @param ctx Retrieves current app ColorsProvider, sets image color to match.
     *  @param set Define XML attributes.
     *  @param defStyleAttr Set default styling to use.
     */
    constructor(ctx: Context, set: AttributeSet, defStyleAttr: Int) : super(ctx, set, defStyleAttr) {
        applyImageColor()
    }
}
