// Stand-in for the patient-portal SDK (epic.mychart.android.library): the arguments a component screen hands its fragment.
package epic.mychart.android.library.components

import android.content.Intent
import android.os.Bundle

object ComponentActivity {
    private const val EXTRA_FRAGMENT_PARAMETERS = "ComponentActivity.fragmentParameters"

    @JvmStatic
    fun addToFragmentParameters(intent: Intent, key: String, value: String): Intent {
        val parameters = intent.getBundleExtra(EXTRA_FRAGMENT_PARAMETERS) ?: Bundle()
        parameters.putString(key, value)
        return intent.putExtra(EXTRA_FRAGMENT_PARAMETERS, parameters)
    }
}
