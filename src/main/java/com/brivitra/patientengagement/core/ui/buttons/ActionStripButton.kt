/*
 * Turns the link button into a horizontal strip button with its own layout. Its tone comes from
 * the session theme's tint color, or black when there is no theme. Its containing layout is shaded
 * only while a touch is down and goes transparent again on release.
 */
package com.brivitra.patientengagement.core.ui.buttons

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.brivitra.patientengagement.core.R
import com.brivitra.patientengagement.core.session.IPETheme

class ActionStripButton : LinkButton {
    /**
     * The one-argument form passes no attributes and a default style of 0 to the full constructor.
     */
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
        R.layout.wp_core_action_strip_button
    ) {
        (getTheme())?.let {
            toneColor = it.getBrandedColor(context, IPETheme.BrandedColor.TINT_COLOR)
        } ?: run {
            toneColor = Color.BLACK
        }
    }

    override var buttonOrientation: ButtonOrientation = ButtonOrientation.HORIZONTAL

    override fun onTouchDown() {
        // While pressed, the background uses the theme's background color, or the grey resource
        // when getTheme() returns null. onTouchUp resets it to transparent.
        containingLinearLayout.setBackgroundColor((getTheme())?.let {
            it.getBrandedColor(
                context,
                IPETheme.BrandedColor.BACKGROUND_COLOR
            )
        }
            ?: ContextCompat.getColor(context, R.color.wp_Grey69))
    }

    override fun onTouchUp() {
        containingLinearLayout.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * This field backs the overridden getter and setter, so icon placement is stored in this class
     * and starts with the icon before the text.
     */
    private var putIconAfterText: Boolean = false
    override fun getPutIconAfterText(): Boolean {
        return putIconAfterText
    }

    override fun setPutIconAfterText(putIconAfterText: Boolean) {
        this.putIconAfterText = putIconAfterText
    }
}
