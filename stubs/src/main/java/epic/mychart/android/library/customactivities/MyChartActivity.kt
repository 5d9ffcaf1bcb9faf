// Stand-in for the patient-portal SDK (epic.mychart.android.library): the activity that shows portal screens.
// Opened with a deep link it shows which portal screen it holds; opened by WPAPIAuthentication.login it is the
// login step: credentials with a token sign the user in, and the result goes back to the caller.
package epic.mychart.android.library.customactivities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import epic.mychart.android.library.api.classes.WPAPIAuthentication
import epic.mychart.android.library.api.classes.WPAPIPersonManager
import epic.mychart.android.library.api.enums.WPAPILoginResult

open class MyChartActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(WPAPIAuthentication.EXTRA_LOGIN_USER)) {
            val user = intent.getStringExtra(WPAPIAuthentication.EXTRA_LOGIN_USER)
            val token = intent.getStringExtra(WPAPIAuthentication.EXTRA_LOGIN_TOKEN)
            val result = if (user.isNullOrEmpty() || token.isNullOrEmpty()) {
                WPAPILoginResult.FAILED
            } else {
                WPAPIPersonManager.signIn(user)
                WPAPILoginResult.SUCCESS
            }
            setResult(
                if (result == WPAPILoginResult.SUCCESS) Activity.RESULT_OK else Activity.RESULT_CANCELED,
                Intent().putExtra(WPAPIAuthentication.EXTRA_LOGIN_RESULT, result.name)
            )
            finish()
            return
        }
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        title = url
        setContentView(TextView(this).apply { text = url })
    }

    companion object {
        private const val EXTRA_URL = "epic.mychart.deeplink.url"

        internal fun intentFor(context: Context, url: String): Intent =
            Intent(context, MyChartActivity::class.java).putExtra(EXTRA_URL, url)
    }
}
