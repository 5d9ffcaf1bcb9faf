// Stand-in for the patient-portal SDK (epic.mychart.android.library): the arguments a component screen hands its fragment,
// and the screen of a web-view fragment.
package epic.mychart.android.library.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment

object ComponentActivity {
    private const val EXTRA_FRAGMENT_PARAMETERS = "ComponentActivity.fragmentParameters"

    @JvmStatic
    fun addToFragmentParameters(intent: Intent, key: String, value: String): Intent {
        val parameters = intent.getBundleExtra(EXTRA_FRAGMENT_PARAMETERS) ?: Bundle()
        parameters.putString(key, value)
        return intent.putExtra(EXTRA_FRAGMENT_PARAMETERS, parameters)
    }

    /** The screen of a component fragment: here the page that a web-view fragment shows, opened as a link. */
    @JvmStatic
    fun makeIntent(context: Context, fragment: MyChartWebViewFragment): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getUrl()))
}
