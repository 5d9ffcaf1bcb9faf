// Stand-in for the patient-portal SDK: the links it takes before anyone is signed in (choose an organization,
// sign in with a token). This portal has one organization and its sign-in starts from the app, so such a link
// opens the app's start screen.
package com.brivitra.patientengagement.authentication.login.utilities

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.brivitra.patientengagement.core.deeplink.IDeepLink

object PreloginDeeplinkManager {
    @JvmStatic
    fun handleDeeplink(context: Context?, fragment: Fragment?, deepLink: IDeepLink) = handleDeeplink(context, fragment, deepLink.url)

    @JvmStatic
    fun handleDeeplink(context: Context?, fragment: Fragment?, url: String) {
        val start = context?.packageManager?.getLaunchIntentForPackage(context.packageName) ?: return
        context.startActivity(start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
