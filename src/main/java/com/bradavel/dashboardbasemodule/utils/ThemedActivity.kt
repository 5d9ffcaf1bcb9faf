package com.bradavel.dashboardbasemodule.utils

import android.graphics.Color
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import elroro.featureflag.ColorsProvider

/**
 * This class handles updating the status bar to match the branding colors provided by the application.
 */
open class ThemedActivity : AppCompatActivity() {
    /**
     * Runs on every resume, so the status bar picks up the provider's current titleBarColor.
     */
    override fun onResume() {
        super.onResume()
        val application = application
        if (application is ColorsProvider) {
            val window = window

            // A null or unparseable colour throws here, and the status bar keeps its existing
            // colour.
            try {
                // The status bar colour only takes effect once this flag is set.
                window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window?.statusBarColor = Color.parseColor(application.getColors()?.titleBarColor)
            } catch (e: Exception) {
                // catch block left empty as no change needs to be made to the color for the status bar
            }
        }
    }

}
