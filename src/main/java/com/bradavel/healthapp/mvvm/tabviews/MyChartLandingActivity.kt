/*
 * Hosts MyChart activation and serves as the MyChart library's login listener. `onCreate` shows
 * MyChartActivationFragment and colors the status bar. Results from both `onActivityResult`
 * overloads go to the MyChartSamlAuthenticator resolved from Koin. The listener overload first
 * hands its deep link to PushNotificationService.
 */
package com.bradavel.healthapp.mvvm.tabviews

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bradavel.dashboardbasemodule.utils.ThemedActivity
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.pushnotifications.PushNotificationService
import com.bradavel.healthapp.mvvm.ui.mychart.activation.MyChartActivationFragment
import elroro.logging3.LogManager
import elroro.mychart.MyChartSamlAuthenticator
import epic.mychart.android.library.api.interfaces.IWPDeepLink
import epic.mychart.android.library.api.interfaces.listeners.IWPOnLoginListener
import org.koin.android.ext.android.get
import providence.nassau.mobile.providencehealth.R

class MyChartLandingActivity : ThemedActivity(), IWPOnLoginListener {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that arrives after the activity is destroyed is dropped.
        if (!isDestroyed) {
            // Only request code 9876 goes to the authenticator; every other code reaches only
            // `super`.
            if (requestCode == 9876) {
                val mychartAuthenticator = get<MyChartSamlAuthenticator>()
                mychartAuthenticator.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * For the login listener, this activity is the host and there is no fragment.
     */
    override fun getFragment(): Fragment? {
        return null
    }

    override fun getFragmentActivity(): FragmentActivity? {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.bx_mychart_landing_layout)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, MyChartActivationFragment())
                    .commit()

            val window = window
            window?.let {
                it.addFlags(Int.MIN_VALUE)
                it.statusBarColor = Color.parseColor((application as SwedishHealthApplication).colors?.titleBarColor)
            }

        } catch (e: Exception) {
            LogManager.getInstance().logError(e, get<Context>().getString(R.string.UnableToOpenMyChartActivity), tag = "MyChart")
        }
    }

    /**
     * This listener callback passes `switchedContext` and `authStatus` to the authenticator as its
     * request and result codes. There is no 9876 check and no destroyed check here.
     */
    override fun onActivityResult(switchedContext: Int, authStatus: Int, r: Intent?, deepLink: IWPDeepLink?) {
        // The deep link, which may be null, is stored before the authenticator handles the result.
        get<PushNotificationService>().setMyChartDashboardDeepLink(deepLink)
        get<MyChartSamlAuthenticator>().onActivityResult(switchedContext, authStatus, r)
    }
}
