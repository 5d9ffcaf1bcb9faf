/*
 * Adapts TextWatcher to one lambda that gets the full current text on each change, leaving the
 * before and after callbacks empty. Each call adds another watcher, so repeated calls invoke every
 * registered lambda.
 */
package elroro.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.addOnTextChanged(onChange: (text: String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(e: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            onChange(s.toString())
        }
    })
}
