// Stand-in for the patient-portal SDK (epic.mychart.android.library): the portal's home screen.
package epic.mychart.android.library.api.classes

import android.content.Context
import android.content.Intent
import epic.mychart.android.library.api.enums.WPAPIAccessResult
import epic.mychart.android.library.api.interfaces.IWPDeepLink
import epic.mychart.android.library.customactivities.MyChartActivity

object WPAPIHomepage {
    @JvmStatic
    fun accessResultForHomepage(): WPAPIAccessResult =
        if (WPAPIPersonManager.getCurrentPerson() != null) WPAPIAccessResult.ACCESS_ALLOWED else WPAPIAccessResult.NOT_AUTHENTICATED

    /** Opens the home screen, or the screen of the deep link when one is given. */
    @JvmStatic
    fun makeHomepageIntent(context: Context, deepLink: IWPDeepLink?): Intent =
        MyChartActivity.intentFor(context, deepLink?.url ?: MyChartActivity.HOME)
}
