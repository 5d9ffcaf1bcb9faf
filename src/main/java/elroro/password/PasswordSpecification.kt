/*
 * Builds styled password hint text. It fills a format template with one color string per password
 * rule and renders the result as HTML.
 */
package elroro.password

import android.text.Html
import android.text.Spanned
import elroro.binding.PasswordRules

data class PasswordSpecification(
    val passwordSpecsText: String = "",
    val defaultColorString: String = "",
    val errorColorString: String = ""
) {
    fun toSpanned(password: String, isValid: Boolean = false): Spanned {
        val state = PasswordRules.check(password)
        // The five color arguments go in this order: length, uppercase, lowercase, digit, special.
        // Example: for "abc" with isValid false, only the lowercase slot gets the default color.
        // With isValid true, every slot gets the default color.
        return Html.fromHtml(
            String.format(
                passwordSpecsText,
                colorFor(state.lengthOk || isValid),
                colorFor(state.upperOk || isValid),
                colorFor(state.lowerOk || isValid),
                colorFor(state.digitOk || isValid),
                colorFor(state.specialOk || isValid)
            ),
            Html.FROM_HTML_MODE_LEGACY
        )
    }

    private fun colorFor(isValid: Boolean) = if (isValid) defaultColorString else errorColorString
}
