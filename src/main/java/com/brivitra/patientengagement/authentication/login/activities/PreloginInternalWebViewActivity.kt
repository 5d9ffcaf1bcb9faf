/*
 * Hosts a web view fragment for pages shown before login, set up from the intent extras that
 * getWebViewIntent writes. The companion builds the intent and adds the target URL to the allowed
 * hosts. onCreate reads the extras lazily and adds the fragment only when none was restored. The
 * options menu adds a close item that finishes the activity.
 */
package com.brivitra.patientengagement.authentication.login.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.brivitra.patientengagement.authentication.R

class PreloginInternalWebViewActivity : AppCompatActivity() {
    private val url: String? by lazy { intent?.getStringExtra(URL_KEY) }
    private val orgId: String? by lazy { intent?.getStringExtra(ORG_ID_KEY) }
    /**
     * Falls back to an empty array when the extra is missing, so the fragment always gets a
     * non-null host list.
     */
    private val allowedHosts: Array<String> by lazy { intent?.getStringArrayExtra(ALLOWED_HOSTS_KEY) ?: arrayOf() }
    private val isPreloginExtensibility:Boolean by lazy { intent?.getBooleanExtra(IS_PRELOGIN_EXTENSIBILITY,false) ?: false }

    private var webFragment: PreloginInternalWebViewFragment? = null

    companion object {
        private const val URL_KEY = "URL_KEY"
        private const val ORG_ID_KEY = "ORG_ID_KEY"
        private const val ALLOWED_HOSTS_KEY = "ALLOWED_HOSTS_KEY"
        private const val IS_PRELOGIN_EXTENSIBILITY = "IS_PRELOGIN_EXTENSIBILITY_KEY"



        @JvmStatic
        fun getWebViewIntent(context: Context?, url: String?, allowedHosts: Array<String?>?, isPreloginExtensibility:Boolean, orgId: String?): Intent {
            return Intent(context, PreloginInternalWebViewActivity::class.java)
                .putExtra(URL_KEY, url)
                .putExtra(ORG_ID_KEY, orgId)
                .putExtra(IS_PRELOGIN_EXTENSIBILITY, isPreloginExtensibility)
                .putExtra(ALLOWED_HOSTS_KEY, (allowedHosts?.plus(url) ?: arrayOf(url))
                )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wp_login_prelogin_webview_activity)

        // Instance field, so it is null on every new activity instance, including one recreated
        // after a configuration change; a restored fragment is looked up first.
        webFragment = supportFragmentManager.findFragmentById(R.id.wp_prelogin_webview_container) as? PreloginInternalWebViewFragment
        if (webFragment == null) {
            // Create the new fragment and transaction
            webFragment = PreloginInternalWebViewFragment.newInstance(
                url,
                allowedHosts,
                isPreloginExtensibility,
                orgId
            )
            val transaction = this.supportFragmentManager.beginTransaction()

            // replace clears anything already in the container, and commit schedules the
            // transaction rather than running it right away.
            transaction.replace(R.id.wp_prelogin_webview_container, webFragment!!).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the close item only when the menu does not already contain it, so repeated
        // calls do not add a duplicate.
        if (menu == null || menu.findItem(R.id.wp_mychartweb_close) == null) {
            val menuInflater = this.menuInflater
            menuInflater.inflate(R.menu.wp_mychart_close, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.wp_mychartweb_close) {
            finish()
        }
        // After finish, the close item still passes through to the superclass handler, which
        // returns its default result.
        return super.onOptionsItemSelected(item)
    }

}
