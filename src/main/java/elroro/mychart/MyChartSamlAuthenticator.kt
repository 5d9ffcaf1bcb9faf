/*
 * Declares the contract for a login component: starting a login or reauthentication flow for an
 * Activity, attaching a WebView, receiving forwarded activity results, clearing, resetting or
 * reloading the session, and exposing login state both as current values and through observe
 * methods returning p.
 */
package elroro.mychart

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import com.bradavel.mychart.auth.MyChartLoginProgressStatus
import elroro.gs.a
import elroro.gs.p

interface MyChartSamlAuthenticator {
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun createLoginFlow(activity: Activity): a
    fun createReauthFlow(activity: Activity): a
    fun attachWebView(webView: WebView)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun clearSession()
    fun resetLogin()
    fun reload()
    fun isLoggedIn(): Boolean
    fun observeLoggedIn(): p<Boolean>
    fun getLoginStatus(): MyChartLoginProgressStatus
    fun observeSamlInfo(): p<MyChartSAMLInfo>
}
