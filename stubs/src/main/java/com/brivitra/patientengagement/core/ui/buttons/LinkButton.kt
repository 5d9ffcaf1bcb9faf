// Stand-in for the patient-portal SDK: its link-style button, whose look comes from a layout of its own (an icon and
// a text in a row), tinted by the tone colour; a touch calls onTouchDown and onTouchUp.
package com.brivitra.patientengagement.core.ui.buttons

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import com.brivitra.patientengagement.core.session.IPETheme
import com.brivitra.patientengagement.core.session.ContextProvider

open class LinkButton(context: Context, attrs: AttributeSet?, defStyleAttr: Int, layoutRes: Int) : CoreButton(context, attrs, defStyleAttr) {
    var toneColor: Int = 0
        set(value) {
            field = value
            textView.setTextColor(value)
        }

    open var buttonOrientation: ButtonOrientation = ButtonOrientation.HORIZONTAL

    init {
        LayoutInflater.from(context).inflate(layoutRes, containingLinearLayout, true)
    }

    /** The theme of the current portal organization, if it has one. */
    fun getTheme(): IPETheme? = ContextProvider.get().context?.organization?.theme

    open fun onTouchDown() {}

    open fun onTouchUp() {}

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onTouchDown()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onTouchUp()
        }
        return super.onTouchEvent(event)
    }
}
