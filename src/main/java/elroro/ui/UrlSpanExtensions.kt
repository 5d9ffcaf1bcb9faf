/*
 * Turns URL links in a TextView into colored, underline-free links, optionally handled by a custom
 * ClickableSpan. makeLinksClickable can first linkify the text, then copy it into a
 * SpannableStringBuilder and pass each URLSpan to styleUrlSpan. With a click span, styleUrlSpan
 * removes the URLSpan and adds the click span in its place; without one, it only adds color. The
 * styled copy is written back and LinkMovementMethod is set so the spans receive taps.
 */
package elroro.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import com.bradavel.dna.core.extensions.StripUnderlineSpan
import androidx.core.content.ContextCompat

fun URLSpan.replaceUrlSpan(
    context: Context,
    click: ClickableSpan,
    spannable: SpannableStringBuilder,
    colorRes: Int
) {
    // Range and flags are read before removeSpan, because a removed span no longer reports a
    // position, as getSpanStart then returns -1.
    val start: Int = spannable.getSpanStart(this)
    val end: Int = spannable.getSpanEnd(this)
    val flags: Int = spannable.getSpanFlags(this)

    spannable.removeSpan(this)
    // Reusing the original flags keeps the replacement spans expanding or not at the edges exactly
    // as the link did.
    spannable.setSpan(click, start, end, flags)
    spannable.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
        start,
        end,
        flags
    )

    // Strip the underline style from the link
    spannable.stripUnderline(start, end)
}

fun TextView.toSpannableStringBuilder(): SpannableStringBuilder {
    return SpannableStringBuilder(this.text)
}

fun URLSpan.styleUrlSpan(
    context: Context,
    click: ClickableSpan?,
    spannable: SpannableStringBuilder,
    colorRes: Int
) {
    // With a click span the link is replaced, otherwise it is only styled
    if (click != null) {
        replaceUrlSpan(context, click, spannable, colorRes)
    } else {
        val style = ForegroundColorSpan(ContextCompat.getColor(context, colorRes))
        val start: Int = spannable.getSpanStart(this)
        val end: Int = spannable.getSpanEnd(this)
        // The URLSpan stays in place here, so its default open-the-URL behaviour still runs on
        // tap.
        spannable.setSpan(style, start, end, 0)

        // Strip the underline style from the link
        spannable.stripUnderline(start, end)
    }
}

fun SpannableStringBuilder.stripUnderline(start: Int, end: Int) {
    setSpan(StripUnderlineSpan(), start, end, 0)
}

fun TextView.makeLinksClickable(
    click: ClickableSpan?,
    colorRes: Int,
    linkify: Boolean
) {
    if (linkify) {
        // Linkify.ALL adds URLSpans for web, email and phone patterns, and all of them are styled
        // below.
        Linkify.addLinks(this, Linkify.ALL)
    }
    // Edits go to a copy, so the result only takes effect once it is assigned back to text.
    val sb = this.toSpannableStringBuilder()
    sb.getSpans(0, sb.length, URLSpan::class.java).forEach {
        it.styleUrlSpan(context, click, sb, colorRes)
    }
    text = sb
    // Without a movement method, ClickableSpans in a TextView do not respond to taps.
    movementMethod = LinkMovementMethod.getInstance()
}
