/*
 * Shows the wellness content feed. On creation it logs a wellness homepage view, inflates its
 * layout, places a ContentFeedWebViewFragment in the container and tints the toolbar with the
 * application's title bar color.
 */
package com.bradavel.healthapp.mvvm.tabviews

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bradavel.analytics.AnalyticClient
import com.bradavel.dashboardbasemodule.utils.ThemedActivity
import com.bradavel.healthapp.SwedishHealthApplication
import elroro.events.WellnessView
import elroro.wellness.ContentFeedWebViewFragment
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R

class BlogsLandingActivity : ThemedActivity() {
  /**
   * Koin resolves the AnalyticClient lazily, on the first read of `analyticClient`.
   */
  private val analyticClientLazy = inject<AnalyticClient>()
  val analyticClient: AnalyticClient by analyticClientLazy

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    analyticClient.log(WellnessView.WellnessHomepageView())
    // The layout must be inflated before the fragment container and toolbar below can be found.
    setContentView(R.layout.bx_blogs_landing_layout)
    supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, ContentFeedWebViewFragment())
      .commit()
    val themeApplication = application as SwedishHealthApplication
    // The toolbar id comes from the featureflag module's R class, not the app's.
    val toolbar = findViewById<View>(org.elroro.featureflag.R.id.toolbar)
    toolbar.setBackgroundColor(Color.parseColor(themeApplication.colors?.titleBarColor))
  }
}
