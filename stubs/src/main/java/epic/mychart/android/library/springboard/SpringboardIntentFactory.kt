// Stand-in for the patient-portal SDK (epic.mychart.android.library): the intent that opens a feature's portal screen.
package epic.mychart.android.library.springboard

import android.content.Context
import android.content.Intent
import epic.mychart.android.library.api.classes.WPAPIActivity

object SpringboardIntentFactory {
    /** The portal screen of the deep link [url]; null without a context or for a link that names no portal screen. */
    @JvmStatic
    fun createIntent(context: Context?, feature: BaseFeatureType, url: String): Intent? =
        if (context == null || feature == BaseFeatureType.UNSUPPORTED) null else WPAPIActivity.makeIntentForActivity(url, context)
}
