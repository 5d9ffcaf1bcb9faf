/*
 * Base activity of the SDK and host screens: on every resume it colours the status bar with the
 * brand's title bar colour when the application provides the theme colours (the older version's
 * ThemedActivity, over the SDK's IThemedColorProvider).
 */
package com.bradavel.praia_sdk_android.dashboardbasemodule.utils

import android.graphics.Color
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.bradavel.praia_sdk_android.dashboardbasemodule.models.IThemedColorProvider

open class ThemedActivity : AppCompatActivity() {
    override fun onResume() {
        super.onResume()
        val colorProvider = application as? IThemedColorProvider ?: return
        // A missing or unparseable colour leaves the status bar as it is.
        try {
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = Color.parseColor(colorProvider.getColors()?.titleBarColor)
        } catch (e: Exception) {
            // keeps the current status bar colour
        }
    }
}
