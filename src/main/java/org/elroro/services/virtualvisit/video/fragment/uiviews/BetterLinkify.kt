/*
 * Turns a plain string into a SpannableString whose links are clickable but not underlined.
 * getSpannableText runs its steps in order: Linkify patterns chosen by the mask, an extra tel link
 * over "911", replacement of every URLSpan with a URLSpanNoUnderline that carries the optional
 * click listener, and bold styling of link runs when the mask is exactly WEB_URLS. stripUnderlines
 * is separate and acts on text already set on a TextView.
 */
package org.elroro.services.virtualvisit.video.fragment.uiviews

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.core.text.util.LinkifyCompat

internal class BetterLinkify @JvmOverloads constructor(
    private val text: String = "",
    private val mask: Int = Linkify.ALL
) {
    /**
     * Set only by the secondary constructor. While it is null, links rely only on URLSpan's own
     * click handling.
     */
    private var linkClickListener: LinkClickListener? = null

    constructor(text: String, mask: Int, clickListener: LinkClickListener) : this(text, mask) {
        this.linkClickListener = clickListener
    }

    private fun addLinks(
        text: SpannableString,
        mask: Int
    ) {
        LinkifyCompat.addLinks(text, mask)
        val emergencyNumber = "911"
        // indexOf finds the first occurrence, so only that one gets the tel link. Because it is a
        // URLSpanNoUnderline, the replacement step also picks it up and attaches the listener.
        if (this.text.contains(emergencyNumber)) {
            val startIndex = this.text.indexOf(emergencyNumber)
            text.setSpan(URLSpanNoUnderline("tel:$emergencyNumber"), startIndex, startIndex + emergencyNumber.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun replaceUrlSpansNoUnderline(string: SpannableString) {
        val spans = string.getSpans(0, string.length, URLSpan::class.java)
        spans.forEach {
            val start = string.getSpanStart(it)
            val end = string.getSpanEnd(it)
            // Each span is removed and re-added over the same range, so link boundaries are kept
            // while the underline is dropped.
            string.removeSpan(it)
            val span = URLSpanNoUnderline(it.url)
            linkClickListener?.let { clickListener ->
                span.setLinkClickListener(clickListener)
            }
            string.setSpan(span, start, end, 0)
        }
    }

    private fun boldLinks(string: SpannableString) {
        var pos = 0
        while (pos < string.length) {
            val newPos = string.nextSpanTransition(pos, string.length, URLSpan::class.java)
            val span = string.getSpans(pos, newPos, URLSpan::class.java)
            if (span != null && span.isNotEmpty()) {
                string.setSpan(StyleSpan(Typeface.BOLD), pos, newPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            pos = newPos
        }
    }

    fun getSpannableText(): SpannableString {
        val spannableString = SpannableString(text)
        addLinks(spannableString, mask)
        replaceUrlSpansNoUnderline(spannableString)
        // This is an equality check, not a bit test, so a mask combining WEB_URLS with other types
        // leaves links unbolded.
        if (mask == Linkify.WEB_URLS) {
            boldLinks(spannableString)
        }
        return spannableString
    }

    fun stripUnderlines(textView: TextView) {
        if (textView.text is Spannable) {
            val s = textView.text as Spannable
            // A span over the whole text turns underlining off in the paint for all of it.
            s.setSpan(NoUnderlineSpan(), 0, s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    @Suppress("EmptyClassBlock")
    class NoUnderlineSpan : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    class URLSpanNoUnderline(url: String) : URLSpan(url) {
        internal var linkClickListener: LinkClickListener? = null

        override fun onClick(widget: View) {
            // super handles the link through the platform. For tel links the listener is also told
            // the number, e.g. "tel:911" yields "911".
            super.onClick(widget)
            linkClickListener?.let {
                if (url.startsWith("tel:")) {
                    linkClickListener?.onPhoneNumberClicked(url.substring("tel:".length))
                }
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }

        fun setLinkClickListener(listener: LinkClickListener) {
            linkClickListener = listener
        }
    }
}
