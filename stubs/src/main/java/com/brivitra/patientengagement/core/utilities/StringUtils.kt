// Stand-in for the patient-portal SDK: its string helpers (only the blank check callers use).
package com.brivitra.patientengagement.core.utilities

object StringUtils {
    /** True when the text is null, empty or only whitespace. */
    @JvmStatic
    fun isNullOrWhiteSpace(text: String?): Boolean = text.isNullOrBlank()
}
