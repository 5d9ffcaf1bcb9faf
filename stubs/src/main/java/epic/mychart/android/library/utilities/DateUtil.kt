// Stand-in for the patient-portal SDK (epic.mychart.android.library): parsing the dates of deep links.
package epic.mychart.android.library.utilities

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    enum class DateFormatType(val pattern: String) {
        ISO_8601("yyyy-MM-dd'T'HH:mm:ssXXX")
    }

    /** Null for a missing text or one not in [type]'s format. */
    @JvmStatic
    fun parseDate(text: String?, type: DateFormatType): Date? = try {
        text?.let { SimpleDateFormat(type.pattern, Locale.US).parse(it) }
    } catch (e: ParseException) {
        null
    }
}
