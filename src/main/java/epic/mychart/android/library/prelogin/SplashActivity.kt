package epic.mychart.android.library.prelogin

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.preference.PreferenceManager
import com.brivitra.patientengagement.authentication.login.activities.LoginActivity
import com.brivitra.patientengagement.authentication.login.utilities.PreloginDeeplinkManager
import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier
import com.brivitra.patientengagement.core.deeplink.DeepLinkOption
import epic.mychart.android.library.R
import epic.mychart.android.library.api.classes.WPAPIUserManager
import epic.mychart.android.library.api.enums.WPAPIAuthenticationStatus
import epic.mychart.android.library.api.enums.WPAPIDeepLinkExecuteResult
import epic.mychart.android.library.customactivities.PreLoginMyChartActivity
import epic.mychart.android.library.customobjects.MyChartManager
import epic.mychart.android.library.dialogs.AlertDialogs.AlertDismissListener
import epic.mychart.android.library.general.DeepLink
import epic.mychart.android.library.general.DeepLinkManager
import epic.mychart.android.library.utilities.ActivityLaunchUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Entry screen with no data of its own; it picks between the fast track, a deep link and the login
 * screen, so the data lifecycle overrides below are empty.
 */
class SplashActivity : PreLoginMyChartActivity() {

    override fun saveState(outState: Bundle?) {}
    override fun getRetainedData(): Any? = null
    override fun restoreRetainedData(data: Any?): Boolean = false
    override fun loadData() {}
    override fun displayData() {}
    override fun restoreState(savedInstanceState: Bundle) {}
    override fun refreshData() {}
    override fun isDataLoaded(): Boolean = true
    override fun isReadyForDisplay(): Boolean = true

    private var deepLinkHandled = false
    /**
     * Set by the startActivity override; once true, routeToLoginIfNeeded never opens login.
     */
    private var activityLaunched = false

    /**
     * Atomic so that routeToLoginIfNeeded launches login at most once.
     */
    private val loginRedirectSent = AtomicBoolean(false)

    // Deeplinks that we expect to be executed from the splash page.
    private val deepLinkFeatures = listOf(
        DeepLinkFeatureIdentifier.ORG_SELECT.featureString,
        DeepLinkFeatureIdentifier.TOKEN_LOGIN.featureString
    )

    private fun finishIfBroughtToFront() {
        // If this activity was brought to the front of an existing task, finish immediately.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT > 0) {
            finish()
        }
    }

    private fun isAuthenticated(): Boolean {
        return WPAPIUserManager.getAuthenticationStatus() != WPAPIAuthenticationStatus.NOT_AUTHENTICATED
    }

    private fun handleIncomingIntent() {
        val broughtToFront = intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT > 0
        // If this activity was brought to the front of an existing task, skip the fast track.
        // Otherwise, continue to fast track if authenticated.
        if (!broughtToFront && isAuthenticated()) {
            // Only a fresh start by an authenticated user takes the fast track.
            ActivityLaunchUtils.launchFastTrack(this)
        }

        // If this activity was brought to the front, finish it unless a data URI is present
        // and the user is authenticated.
        val hasDataAndAuthenticated = intent.data != null && isAuthenticated()
        // A brought-to-front instance stays alive only when it carries a URI for an authenticated
        // user, so handleDeepLink can act on it.
        if (broughtToFront && !hasDataAndAuthenticated) {
            finish()
        }
    }

    private fun routeToLoginIfNeeded() {
        // Something was already started from here, so only report navigation and skip login.
        if (activityLaunched) {
            onNavigatingAway()
            return
        }

        // If we're not already authenticated and there isn't a deeplink to handle,
        // launch the login activity, but only once.
        if (!isAuthenticated() && !deepLinkHandled && !loginRedirectSent.getAndSet(true)) {
            onNavigatingAway()
            // Self-submitted apps use MyChartManager's launch intent; it falls back to
            // LoginActivity when applicationContext is null.
            var launchIntent = Intent(this, LoginActivity::class.java)
            if (MyChartManager.isSelfSubmittedApp()) {
                applicationContext?.let { launchIntent = MyChartManager.getLaunchIntent(it) }
            }
            startActivity(launchIntent)
        }
    }

    private fun onSplashDelayElapsed() {
        routeToLoginIfNeeded()
    }

    private fun handleDeepLink() {
        val data = intent?.data ?: return

        // Only VIEW intents are treated as deep links; any other action with data is ignored.
        if (intent.action == Intent.ACTION_VIEW) {
            val deepLink = DeepLink(data.toString())
            // Case-insensitive match against the two prelogin features; any other feature goes
            // through DeepLinkManager.
            if (deepLinkFeatures.any { feature -> feature.equals(deepLink.featureString, true) }) {
                // PRELOGIN DEEP LINK HANDLING
                PreloginDeeplinkManager.handleDeeplink(this, null, deepLink)
                onNavigatingAway()
                finishIfBroughtToFront()
            } else {
                deepLink.launchOptions.add(DeepLinkOption.PreventSwitchOrgsOnLoginPage)
                // Make sure we suppress the H2G alert here because we may handle it manually below.
                deepLink.launchOptions.add(DeepLinkOption.SuppressH2GUnsupportedAlert)
                deepLink.launchOptions.add(DeepLinkOption.ExternalDeepLink)

                if (!isAuthenticated()) {
                    deepLink.launchOptions.add(DeepLinkOption.SwitchPersonContext)
                }

                DeepLinkManager.Companion.executeDeepLink(this, deepLink as DeepLink?).also { result ->
                    when (result) {
                        WPAPIDeepLinkExecuteResult.ExecuteSuccess -> {
                            // Stops the delayed routeToLoginIfNeeded call from opening login over
                            // the deep link.
                            deepLinkHandled = true
                            onNavigatingAway()
                            finishIfBroughtToFront()
                        }

                        WPAPIDeepLinkExecuteResult.ExecuteFailedH2GUnsupported -> {
                            deepLinkHandled = true
                            // The unsupported alert is shown on purpose now, so it is no longer
                            // suppressed.
                            deepLink.launchOptions.remove(DeepLinkOption.SuppressH2GUnsupportedAlert)
                            DeepLinkManager.Companion.showH2GUnsupportedAlert(this, deepLink, object : AlertDismissListener {
                                override fun onConfirm(dialog: DialogInterface, which: Int) { }
                                override fun onDismiss(dialog: DialogInterface) {
                                    // The activity finishes only once the alert is dismissed.
                                    finish()
                                }
                            })
                        }

                        else -> {
                            finishIfBroughtToFront()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wp_splash)

        // Handle if the incoming intent is signaling this is the start of a new stack
        handleIncomingIntent()

        // Here we're setting the default shared preferences that MyChart needs for the session.
        // Note that this will not overwrite your MyChart user preferences, just default their value if they don't exist.
        PreferenceManager.setDefaultValues(this, R.xml.wp_preferences, false)

        // handleIncomingIntent may already have called finish, in which case no routing is
        // scheduled.
        if (!isFinishing) {
            val delay = resources.getInteger(R.integer.wp_splash_delay_millis).toLong()
            // Routing runs after the configured delay, once the deep link below has been handled.
            Handler(Looper.getMainLooper()).postDelayed({ onSplashDelayElapsed() }, delay)
        }

        // Handle any deeplinks that are feeding into MyChart
        handleDeepLink()
    }

    /**
     * Records every launch made through this activity so routeToLoginIfNeeded stops sending users
     * to login.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        activityLaunched = true
    }
}
