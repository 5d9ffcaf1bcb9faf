// Stand-in for the patient-portal SDK: its string helpers (the blank check, and a comparison of links without their scheme).
package com.brivitra.patientengagement.core.utilities

object StringUtils {
    /** True when the text is null, empty or only whitespace. */
    @JvmStatic
    fun isNullOrWhiteSpace(text: String?): Boolean = text.isNullOrBlank()

    /** True when both links are the same after their schemes ("epichttp://", "https://" ...), ignoring case. */
    @JvmStatic
    fun schemeInsensitiveCompare(first: String?, second: String?): Boolean =
        first?.substringAfter("://").equals(second?.substringAfter("://"), true)
}
