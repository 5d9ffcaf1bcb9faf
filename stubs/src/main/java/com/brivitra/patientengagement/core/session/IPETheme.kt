// Stand-in for the patient-portal SDK: an organization's branded theme (handed on to its dialogs; its colours).
package com.brivitra.patientengagement.core.session

import android.content.Context

interface IPETheme {
    enum class BrandedColor {
        BAR_TINT_COLOR
    }

    fun getBrandedColor(context: Context, color: BrandedColor): Int
}
