// Stand-in for the patient-portal SDK (epic.mychart.android.library): its string helpers.
package epic.mychart.android.library.utilities

import java.util.Locale

object StringUtil {
    @JvmStatic
    fun isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun toLowerCase(text: String): String = text.lowercase(Locale.getDefault())

    @JvmStatic
    fun usLowerCase(text: String): String = text.lowercase(Locale.US)

    /** [text] in the form compared with: lower case (US). */
    @JvmStatic
    fun normalize(text: String): String = text.lowercase(Locale.US)

    /** [text] without markup tags, for a title. */
    @JvmStatic
    fun sanitize(text: String): String = text.replace(Regex("<[^>]*>"), "").trim()

    @JvmStatic
    fun areEqual(first: String?, second: String?): Boolean = first == second
}
