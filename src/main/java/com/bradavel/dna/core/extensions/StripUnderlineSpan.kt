/*
 * UnderlineSpan subtype that turns underlining off on the paint before text is drawn.
 */
package com.bradavel.dna.core.extensions

import android.text.TextPaint
import android.text.style.UnderlineSpan

class StripUnderlineSpan : UnderlineSpan() {
    override fun updateDrawState(tp: TextPaint) {
        tp.isUnderlineText = false
    }
}
