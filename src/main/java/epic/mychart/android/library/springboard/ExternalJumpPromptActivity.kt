/*
 * Shows a prompt asking whether to leave the app and, only if the user confirms, opens in a
 * browser the URL that createIntent stored in the launching intent. Every answer to the prompt
 * finishes the activity.
 */
package epic.mychart.android.library.springboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment
import com.brivitra.patientengagement.core.utilities.IntentUtil
import epic.mychart.android.library.R

class ExternalJumpPromptActivity : AppCompatActivity() {

    /**
     * Returns null when the extra is absent, so openUrlInBrowser does nothing in that case.
     */
    private fun getUrlFromIntent(): String? {
        if (intent.hasExtra(urlKey)) {
            return intent.getStringExtra(urlKey)
        }
        return null
    }

    private fun openUrlInBrowser() {
        getUrlFromIntent()?.let { url ->
            if (url.isNotBlank()) {
                IntentUtil.getBrowserIntent(url)?.let { browserIntent ->
                    browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(browserIntent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wp_activity_external_jump)

        // Each of the three callbacks calls finish(), so this screen closes however the prompt
        // ends.
        MyChartWebViewFragment.promptUserWithLaunchOutsideAlert(
            this,
            { _, _ ->
                openUrlInBrowser()
                finish()
            },
            { _, _ ->
                finish()
            },
            { _ ->
                finish()
            }
        )
    }

    companion object {
        private val urlKey: String = "URL_KEY"

        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, ExternalJumpPromptActivity::class.java).apply {
                putExtra(urlKey, url)
            }
        }
    }
}
