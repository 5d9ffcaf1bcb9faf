// Stand-in for the patient-portal SDK (epic.mychart.android.library): the activity that shows portal screens.
// Opened by WPAPIAuthentication.login it is the login step: the portal's server checks the token and names the
// people the user may act for, the portal's terms are asked for once (accept, decline), back cancels, and the
// result goes back to the caller (and the SDK's web session manager hears of the login's start and end); with the
// portal's push notifications on and not yet allowed, a successful login also asks for the notification permission (NotificationPermissionActivity). Opened with the home link it shows the person list, where a tap switches the
// current person; opened with another portal link it names that portal screen and shows the portal's page of it
// for the current person in the portal's web view (MyChartWebViewFragment, whose events the SDK's manager of a deep
// link's page, DeepLinkWebFragmentManager, handles).
package epic.mychart.android.library.customactivities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.brivitra.patientengagement.authentication.login.activities.NotificationPermissionActivity
import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment
import com.brivitra.patientengagement.core.mychartweb.Parameter
import com.brivitra.patientengagement.core.mychartweb.WebSessionManager
import com.brivitra.patientengagement.core.permissions.PermissionGroup
import com.brivitra.patientengagement.core.permissions.PermissionUtil
import com.brivitra.patientengagement.core.session.PatientContext
import com.brivitra.patientengagement.core.session.UserContext
import com.brivitra.patientengagement.messaging.MessagingMode
import epic.mychart.android.library.api.classes.PortalServer
import epic.mychart.android.library.api.classes.WPAPIAuthentication
import epic.mychart.android.library.api.classes.WPAPIPersonManager
import epic.mychart.android.library.api.classes.WPAPIPushNotifications
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier
import epic.mychart.android.library.api.enums.WPAPILoginResult
import epic.mychart.android.library.general.DeepLinkWebFragmentManager

open class MyChartActivity : AppCompatActivity() {
    private lateinit var content: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        setContentView(content)
        val token = intent.getStringExtra(WPAPIAuthentication.EXTRA_LOGIN_TOKEN)
        if (intent.hasExtra(WPAPIAuthentication.EXTRA_LOGIN_USER)) {
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = finishLogin(WPAPILoginResult.USER_CANCELED)
            })
            if (intent.getStringExtra(WPAPIAuthentication.EXTRA_LOGIN_USER).isNullOrEmpty() || token.isNullOrEmpty()) {
                finishLogin(WPAPILoginResult.FAILED)
            } else {
                login(token)
            }
            return
        }
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        if (url == HOME) showHome() else showScreen(url, savedInstanceState != null)
    }

    private fun login(token: String) {
        WebSessionManager.onLoginStart()
        show("Signing in to MyChart", null)
        content.addView(ProgressBar(this))
        background({ PortalServer.login(token) }) { answer ->
            when {
                answer == null -> finishLogin(WPAPILoginResult.FAILED)
                answer.termsAccepted -> signIn(answer.persons)
                else -> {
                    show("Terms and conditions", "To use MyChart in this app, accept the terms and conditions of the patient portal.")
                    button("Accept") { background({ PortalServer.acceptTerms(token) }) { if (it == null) finishLogin(WPAPILoginResult.FAILED) else signIn(answer.persons) } }
                    button("Decline") { finishLogin(WPAPILoginResult.TERMS_AND_CONDITION_DECLINED) }
                }
            }
        }
    }

    private fun signIn(persons: List<WPAPIPersonManager.Person>) {
        WPAPIPersonManager.signIn(persons)
        if (WPAPIPushNotifications.isEnabled(this) && PermissionGroup.NOTIFICATION.permissions.any { !PermissionUtil.checkPermission(this, it) }) {
            startActivity(Intent(this, NotificationPermissionActivity::class.java))
        }
        finishLogin(WPAPILoginResult.SUCCESS)
    }

    private fun finishLogin(result: WPAPILoginResult) {
        if (isFinishing) return
        val signedIn = result == WPAPILoginResult.SUCCESS
        WebSessionManager.onLoginComplete(this, if (signedIn) UserContext() else null, if (signedIn) PatientContext() else null)
        setResult(
            if (result == WPAPILoginResult.SUCCESS) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            Intent().putExtra(WPAPIAuthentication.EXTRA_LOGIN_RESULT, result.name)
        )
        finish()
    }

    /** The home screen: whose record is open, and the people the user may switch to. */
    private fun showHome() {
        val current = WPAPIPersonManager.getCurrentPerson()
        if (current == null) {
            show("MyChart", "You are not signed in to MyChart.")
            return
        }
        show("MyChart", "Viewing the record of $current")
        WPAPIPersonManager.getPersonList().orEmpty().filter { it !== current }.forEach { person ->
            button("Switch to $person") {
                WPAPIPersonManager.setCurrentPerson(this, person)
                showHome()
            }
        }
    }

    /** A portal screen: the portal's page of the feature, for the current person, in the portal's web view. */
    private fun showScreen(url: String, restored: Boolean) {
        val feature = url.removePrefix(WPAPIActivityIdentifier.SCHEME).substringBefore('?')
        val current = WPAPIPersonManager.getCurrentPerson() as? WPAPIPersonManager.Person
        show("MyChart: $feature", if (current == null) "You are not signed in to MyChart." else "The $feature screen of $current")
        if (current == null || restored) return
        val page = FrameLayout(this).apply { id = View.generateViewId() }
        content.addView(page, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val mode = if (feature == DeepLinkFeatureIdentifier.MESSAGES.featureString) MessagingMode.LIST.path else feature
        val args = MyChartWebArgs(UserContext(), PatientContext(), mode, arrayListOf(Parameter("person", current.id)))
        val pageUrl = Uri.parse(PortalServer.baseUrl).buildUpon().appendPath(mode).appendQueryParameter("person", current.id).build()
        val fragment = MyChartWebViewFragment.newInstance(args, pageUrl.toString())
        fragment.setOverrideManager(DeepLinkWebFragmentManager(url))
        supportFragmentManager.beginTransaction().replace(page.id, fragment).commit()
    }

    private fun show(heading: String, text: String?) {
        title = heading
        content.removeAllViews()
        content.addView(TextView(this).apply { this.text = heading; textSize = 20f })
        text?.let { content.addView(TextView(this).apply { this.text = it }) }
    }

    private fun button(label: String, onClick: () -> Unit) {
        content.addView(Button(this).apply {
            text = label
            setOnClickListener { onClick() }
        })
    }

    /** Runs [work] off the main thread and hands its result (null when it failed) to [done] on the main thread. */
    private fun <T> background(work: () -> T, done: (T?) -> Unit) {
        Thread {
            val result = runCatching(work).getOrNull()
            runOnUiThread { if (!isFinishing && !isDestroyed) done(result) }
        }.start()
    }

    companion object {
        private const val EXTRA_URL = "epic.mychart.deeplink.url"
        internal val HOME = WPAPIActivityIdentifier.SCHEME + DeepLinkFeatureIdentifier.MYCHART_HOME.featureString

        internal fun intentFor(context: Context, url: String): Intent =
            Intent(context, MyChartActivity::class.java).putExtra(EXTRA_URL, url)
    }
}
