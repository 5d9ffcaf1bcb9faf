/*
 * Shows the blogs landing screen: on creation it logs an analytics event, inflates the layout,
 * puts a WellnessWebViewFragment in the fragment container and tints the toolbar with the theme's
 * title-bar color.
 */
package com.bradavel.praia_sdk_android.tabviews

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsEventGroups
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.dashboardbasemodule.models.ThemeModel
import com.bradavel.praia_sdk_android.dashboardbasemodule.utils.ThemedActivity
import com.bradavel.praia_sdk_android.ui.wellness.WellnessWebViewFragment
import kotlin.LazyThreadSafetyMode

class BlogsLandingActivity : ThemedActivity() {
    /**
     * ThemeModel is resolved from Koin on first access, which happens in onCreate.
     */
    private val themeModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinManager.getKoin().get<ThemeModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsTracker.track(AnalyticsEventGroups.BlogsLanding())
        setContentView(R.layout.bx_blogs_landing_layout)
        // Runs on every creation, so a recreated activity replaces any restored fragment with a
        // new one.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, WellnessWebViewFragment()).commit()
        findViewById<View>(R.id.toolbar)!!.setBackgroundColor(Color.parseColor(themeModel.getColors()?.titleBarColor))
    }
}
