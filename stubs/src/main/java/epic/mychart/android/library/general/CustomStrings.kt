// Stand-in for the patient-portal SDK (epic.mychart.android.library): the texts that an organization may word its
// own way; the local portal words none, so each is the SDK's default text.
package epic.mychart.android.library.general

import android.content.Context
import epic.mychart.android.library.R

object CustomStrings {
    enum class StringType(val defaultText: Int) {
        ECHECKIN(R.string.wp_customstrings_echeckin),
        ECHECKIN_FOR_INPATIENT(R.string.wp_customstrings_echeckin_for_inpatient),
        EVISIT_TITLE(R.string.wp_customstrings_evisit_title)
    }

    @JvmStatic
    fun getString(context: Context, type: StringType): String = context.getString(type.defaultText)
}
