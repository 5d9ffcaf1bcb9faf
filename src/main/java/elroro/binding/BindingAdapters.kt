/*
 * Supplies static data-binding adapters that layouts call by attribute name to set a view's
 * visibility, typeface, links, text, images, input type and adapters. Most are stateless.
 * afterTextChanged remembers the watcher it last attached to each EditText, so a rebinding swaps
 * the watcher instead of stacking another one. isAnimatedVisible measures the view and passes a
 * target or starting height to ExpandAnimation or CollapseAnimation, each lasting 250 ms.
 */
package elroro.binding

import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.InputType.TYPE_CLASS_TEXT
import android.text.TextWatcher
import android.text.util.Linkify
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bradavel.dna.core.R
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView
import elroro.ui.makeLinksClickable
import java.util.WeakHashMap
import java.util.regex.Pattern

object BindingAdapters {

    /**
     * Keyed weakly on the EditText, so an entry can disappear once its view is garbage-collected;
     * the value is the watcher last bound through afterTextChanged, or null.
     */
    private val textWatchers = WeakHashMap<EditText, TextWatcher?>()

    /**
     * Visibility methods
     */

    @BindingAdapter("invisible")
    @JvmStatic
    fun setInvisible(view: View, invisible: Boolean) {
        @Suppress("NON_EXHAUSTIVE_WHEN")
        view.visibility = when {
            invisible -> View.INVISIBLE
            else -> View.VISIBLE
        }
    }

    @BindingAdapter("isVisible")
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * True expands the view to its measured content height and false shrinks it to GONE; both
     * animate over 250 ms.
     */
    @BindingAdapter("isAnimatedVisible")
    @JvmStatic
    fun setAnimatedVisibility(view: View, visible: Boolean) = if (visible) expand(view) else collapse(view)

    @BindingAdapter("boldIfTrue")
    @JvmStatic
    fun setBold(view: TextView, bold: Boolean) {
        if (bold)
            view.setTypeface(null, Typeface.BOLD)
        else
            view.setTypeface(null, Typeface.NORMAL)
    }

    /**
     * Starts from the last measured height; a view that is already GONE is left alone, so repeated
     * false bindings do nothing.
     */
    fun collapse(view: View) {
        if (view.visibility == View.GONE) return
        val initialHeight = view.measuredHeight
        val a = CollapseAnimation(view, initialHeight)
        a.duration = 250
        view.startAnimation(a)
    }

    fun expand(view: View) {
        val running = view.animation
        // Returns early only when the view is VISIBLE and not animating; a running collapse keeps
        // the view VISIBLE, so in that case the collapse is cancelled and the view expands again.
        if (view.visibility == View.VISIBLE && (running == null || running.hasEnded())) return
        view.clearAnimation()
        // Width is fixed to the parent's width and height is left unspecified, so measuredHeight
        // becomes the full content height at that width; the parent must be a View.
        view.measure(View.MeasureSpec.makeMeasureSpec((view.parent as View).width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val targetHeight = view.measuredHeight

        view.layoutParams.height = 0
        view.visibility = View.VISIBLE
        val a = ExpandAnimation(view, targetHeight)
        a.duration = 250
        view.startAnimation(a)
    }

    @BindingAdapter("phoneLinks")
    @JvmStatic
    fun setPhoneLinks(textView: TextView, phoneLinks: Boolean) {
        if (!phoneLinks) return
        // Only runs of digits and slashes become tel: links; false returns early and keeps any
        // links already added.
        Linkify.addLinks(textView, Pattern.compile("[0-9/]+"), "tel:", null, null)
        makeLinksClickable(textView, null, R.color.colorLink, false)
    }

    /**
     * Adds a TextWatcher to the EditText.
     */
    @BindingAdapter("afterTextChanged")
    @JvmStatic
    fun addTextWatcher(view: EditText, watcher: TextWatcher?) {
        // The watcher from the previous binding is replaced by the new one.
        val previous = textWatchers.put(view, watcher)
        // Rebinding the same instance leaves it attached; otherwise the old watcher is removed
        // before the new one is added, so at most one bound watcher stays on the view.
        if (previous === watcher) return
        previous?.let { view.removeTextChangedListener(it) }
        watcher?.let {
            view.addTextChangedListener(watcher)
        }
    }

    @BindingAdapter("imageUrl")
    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        Glide.with(view.context)
            .load(url)
            .into(view)
    }

    @BindingAdapter("clearButtonImage")
    @JvmStatic
    fun setClearButtonDrawable(textView: PlacesAutocompleteTextView, drawable: Drawable) {
        textView.imgClearButton = drawable
    }

    @BindingAdapter("country")
    @JvmStatic
    fun setCountry(textView: PlacesAutocompleteTextView, country: String) {
        textView.setCountry(country)
    }

    @BindingAdapter("textResId")
    @JvmStatic
    fun setTextFromResource(textView: TextView, @StringRes textId: Int) {
        // An unknown id, such as 0, throws NotFoundException, which is caught and leaves the
        // current text unchanged.
        try {
            textView.text = textView.context.getText(textId)
        } catch (e: Resources.NotFoundException) {
            // no-op
        }
    }

    @BindingAdapter("setInputTypeOrDefault")
    @JvmStatic
    fun setInputTypeOrDefault(editText: EditText, inputType: Int) {
        // Zero or negative values fall back to plain text input.
        editText.inputType = if (inputType > 0) inputType else TYPE_CLASS_TEXT
    }

    @BindingAdapter("textOrClosed")
    @JvmStatic
    fun setTextOrClosed(view: TextView, text: String?) {
        // Only null shows the closed string; an empty string is set unchanged.
        view.text = text ?: view.context.getString(R.string.closed)
    }

    @BindingAdapter("adapter")
    @JvmStatic
    fun setRecyclerAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
        recyclerView.adapter = adapter
    }

    @BindingAdapter("dropdownItems")
    @JvmStatic
    fun setDropdownItems(view: AutoCompleteTextView, dataSource: List<String>) {
        val adapter = ArrayAdapter(view.context, R.layout.layout_dropdown_item_1line, dataSource)
        view.setAdapter(adapter)
    }

    @BindingAdapter("visibleIfNotBlank")
    @JvmStatic
    fun setVisibleIfNotBlank(view: View, text: String?) {
        // Whitespace-only text such as "  " counts as blank and hides the view.
        view.visibility = if (!text.isNullOrBlank()) View.VISIBLE else View.GONE
    }
}
