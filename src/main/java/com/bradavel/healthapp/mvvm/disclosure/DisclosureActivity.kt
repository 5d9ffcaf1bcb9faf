/*
 * Shows the disclosure screen, with a brand-named title and a divided list filled by
 * DisclosureAdapter, and logs a privacy-policy-shown event on creation. Accepting sets a flag in
 * secured preferences, logs an accepted event and finishes. Going back ends the task and the
 * process instead. Each event's source label comes from the session service's login or session
 * check, made at the moment of logging.
 */
package com.bradavel.healthapp.mvvm.disclosure

import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.healthapp.mvvm.analytics.DisclosureEvent
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.dashboardbasemodule.utils.ThemedActivity
import elroro.disclosure.DisclosureAdapter
import kotlin.system.exitProcess
import org.koin.android.ext.android.inject
import org.prilenex.featureflag.SecuredPreferences
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.services.SessionService

class DisclosureActivity : ThemedActivity() {

    /**
     * finishAffinity closes this activity and those below it in the task, then exitProcess(0)
     * kills the process, so backing out never returns to an earlier screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
        exitProcess(0)
    }

    companion object

    private val preferences: SecuredPreferences by inject()
    private val analyticClient: AnalyticClient by inject()
    private val lockManager: SessionService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bx_intial_disclosure_dialog)
        val title = findViewById<TextView>(R.id.txtTitle)
        // The list and button lookups use !! and throw if the layout lacks those ids; the title
        // uses a safe call instead.
        val permissions = findViewById<RecyclerView>(R.id.permissionsList)!!

        title?.text = resources.getString(R.string.disclosure_dialog_title, KoinManager.getBrandName())

        permissions.layoutManager = LinearLayoutManager(this)
        permissions.adapter = DisclosureAdapter(this)
        // Orientation 1 is the vertical divider, matching the LinearLayoutManager's default
        // vertical list.
        permissions.addItemDecoration(DividerItemDecoration(this, 1))

        // The source label is "Lock screen" for a returning user (signed in or with a session,
        // whom the lock screen greets), otherwise "Welcome".
        if (lockManager.isLoggedIn() || lockManager.hasValidSession()) {
            analyticClient.log(DisclosureEvent.PrivacyPolicyShown("Lock screen"), AnalyticDestination.CEP_AND_CUSTOMER)
        } else {
            analyticClient.log(DisclosureEvent.PrivacyPolicyShown("Welcome"), AnalyticDestination.CEP_AND_CUSTOMER)
        }

        findViewById<Button>(R.id.btnAccept)!!.setOnClickListener {
            // The flag is written before the event is logged and the screen closes, so acceptance
            // is stored even if logging fails.
            preferences.putBoolean("DISCLOSURE_DIALOG_KEY", true)

            // The check runs again at click time, so this label can differ from the shown event's
            // label if the session changed meanwhile.
            if (lockManager.isLoggedIn() || lockManager.hasValidSession()) {
                analyticClient.log(DisclosureEvent.PrivacyPolicyAccepted("Lock screen"), AnalyticDestination.CEP_AND_CUSTOMER)
            } else {
                analyticClient.log(DisclosureEvent.PrivacyPolicyAccepted("Welcome"), AnalyticDestination.CEP_AND_CUSTOMER)
            }

            // Unlike back, accepting only closes this screen and leaves the app running.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears FLAG_SECURE on every resume, so this screen can be captured even if a base class
        // sets the flag.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
