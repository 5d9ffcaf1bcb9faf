/*
 * Hosts the MyChart activation fragment under its own title bar and acts as the MyChartScreen that
 * sets the title and back button visibility. Activity results go to the MyChart auth service from
 * Koin; the login-listener variant also stores the returned deep link on the push notification
 * service, where MyChartApiImpl reads it when building the homepage intent. The title bar color
 * comes from the application's configured colors, and failures are only logged.
 */
package providence.nassau.mobile.swedishhealth.mvvm.tabviews

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bradavel.praia_sdk_android.dashboardbasemodule.utils.ThemedActivity
import com.bradavel.praia_sdk_android.mychart.MyChartScreen
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthService
import com.bradavel.praia_sdk_android.ui.mychart.activation.MyChartActivationFragment
import epic.mychart.android.library.api.interfaces.IWPDeepLink
import epic.mychart.android.library.api.interfaces.listeners.IWPOnLoginListener
import org.koin.android.ext.android.getKoin
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.SwedishHealthApplication
import providence.nassau.mobile.swedishhealth.databinding.ActivityMyChartLandingBinding
import providence.nassau.mobile.swedishhealth.mvvm.pushnotifications.PushNotificationService

class MyChartLandingActivity : ThemedActivity(), IWPOnLoginListener, MyChartScreen {
    lateinit var binding: ActivityMyChartLandingBinding

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results arriving after the activity is destroyed are dropped, and only the auth
        // service's request code is forwarded.
        if (!isDestroyed) {
            // Request code handled by the MyChart auth service
            if (requestCode == 9876) {
                val myChartAuthService = getKoin().get<MyChartAuthService>()
                myChartAuthService.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, deeplink: IWPDeepLink?) {
        val pushNotificationService = getKoin().get<PushNotificationService>()
        // Overwritten on every call, including with null when the library supplies no deep link.
        pushNotificationService.deepLink = deeplink
        val myChartAuthService = getKoin().get<MyChartAuthService>()
        myChartAuthService.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupToolbar() {
        try {
            val application = application as SwedishHealthApplication
            // A missing title bar color or an application that is not SwedishHealthApplication
            // throws here; the catch below logs it and the bar keeps its layout color.
            binding.titleBar.setBackgroundColor(Color.parseColor(application.getColors()?.titleBarColor))
            binding.backButton.setOnClickListener { onToolbarBackClicked(this, it) }
        } catch (e: Exception) {
            AppLogger.getInstance().logMessage("MyChartLandingActivity:setupToolbar. The activity toolbar color could not be set properly.")
        }
    }

    /**
     * Null because this screen is an activity; the fragment activity is the activity itself.
     */
    override val fragment: Fragment?
        get() = null
    override val fragmentActivity: FragmentActivity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            binding = ActivityMyChartLandingBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // Replace rather than add, so a recreated activity ends up with a single activation
            // fragment in the container.
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, MyChartActivationFragment()).commit()
        } catch (e: Exception) {
            AppLogger.getInstance().logException(e, getKoin().get<Context>().getString(R.string.UnableToOpenMyChartActivity), tag = "MyChart")
        }
        // Runs outside the try; if inflation failed, touching the uninitialized binding throws
        // inside setupToolbar and is caught and logged there.
        setupToolbar()
    }

    override fun setScreenTitle(title: String) {
        binding.titleText.text = title
    }

    override fun setBackButtonVisible(show: Boolean) {
        binding.backButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Goes through the dispatcher, so any registered back callbacks run before the default
         * back handling.
         */
        fun onToolbarBackClicked(activity: MyChartLandingActivity, v: View) {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
