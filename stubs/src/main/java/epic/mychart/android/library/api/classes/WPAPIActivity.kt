// Stand-in for the patient-portal SDK (epic.mychart.android.library): opening a portal screen by its deep link.
package epic.mychart.android.library.api.classes

import android.content.Context
import android.content.Intent
import epic.mychart.android.library.api.enums.WPAPIAccessResult
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier
import epic.mychart.android.library.api.interfaces.IWPPerson
import epic.mychart.android.library.customactivities.MyChartActivity

object WPAPIActivity {
    internal fun isPortalLink(url: String) =
        url.startsWith(WPAPIActivityIdentifier.SCHEME) && url.length > WPAPIActivityIdentifier.SCHEME.length

    @JvmStatic
    fun accessResultForActivity(deepLinkUrl: String, person: IWPPerson): WPAPIAccessResult = when {
        WPAPIPersonManager.getPersonList()?.contains(person) != true -> WPAPIAccessResult.NOT_AUTHENTICATED
        !isPortalLink(deepLinkUrl) -> WPAPIAccessResult.NO_ACCESS
        else -> WPAPIAccessResult.ACCESS_ALLOWED
    }

    /** Null for a link that is not a portal screen. */
    @JvmStatic
    fun makeIntentForActivity(deepLinkUrl: String, context: Context): Intent? =
        if (isPortalLink(deepLinkUrl)) MyChartActivity.intentFor(context, deepLinkUrl) else null
}
