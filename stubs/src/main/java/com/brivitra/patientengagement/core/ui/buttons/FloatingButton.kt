// Stand-in for the patient-portal SDK: its floating button, which hides while the scroll view it floats over scrolls.
package com.brivitra.patientengagement.core.ui.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class FloatingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CoreButton(context, attrs, 0) {
    var scrollView: ScrollView? = null
        set(value) {
            field = value
            value?.setOnScrollChangeListener { _, _, y, _, oldY -> visibility = if (y > oldY) View.INVISIBLE else View.VISIBLE }
        }
}
