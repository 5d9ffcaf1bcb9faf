package com.bradavel.healthapp.mvvm.disclosure

import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.dashboardbasemodule.utils.ThemedActivity
import com.bradavel.healthapp.mvvm.analytics.DisclosureEvent
import elroro.app.setup.AppBootstrap
import elroro.auth.LockManager
import elroro.decoration.ListDividerDecoration
import elroro.disclosure.DisclosureAdapter
import elroro.securestore.SecurePreferences
import kotlin.system.exitProcess
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R

class DisclosureActivity : ThemedActivity() {

    /**
     * Back leaves no way past the disclosure: it closes every activity in the task and ends the
     * process with status 0.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
        exitProcess(0)
    }

    companion object

    private val preferences: SecurePreferences by inject()
    private val analyticClient: AnalyticClient by inject()
    private val lockManager: LockManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bx_intial_disclosure_dialog)
        val title = findViewById<TextView>(R.id.txtTitle)
        val permissions = findViewById<RecyclerView>(R.id.permissionsList)

        title?.text = resources.getString(R.string.disclosure_dialog_title, AppBootstrap.brandName())

        permissions.layoutManager = LinearLayoutManager(this)
        permissions.adapter = DisclosureAdapter(this)
        permissions.addItemDecoration(ListDividerDecoration(this, 1))

        // The source label is "Lock screen" when a PIN or biometrics is enabled, otherwise
        // "Welcome".
        if (lockManager.isPinEnabled() || lockManager.isBiometricEnabled()) {
            analyticClient.log(DisclosureEvent.DisclosureShown("Lock screen"), AnalyticDestination.CEP_AND_CUSTOMER)
        } else {
            analyticClient.log(DisclosureEvent.DisclosureShown("Welcome"), AnalyticDestination.CEP_AND_CUSTOMER)
        }

        findViewById<Button>(R.id.btnAccept).setOnClickListener {
            // Saved before logging and finishing, so acceptance persists even if logging fails.
            preferences["DISCLOSURE_DIALOG_KEY"] = true

            // Lock state is rechecked at click time, so the label may differ from the one sent
            // when shown.
            if (lockManager.isPinEnabled() || lockManager.isBiometricEnabled()) {
                analyticClient.log(DisclosureEvent.DisclosureAccepted("Lock screen"), AnalyticDestination.CEP_AND_CUSTOMER)
            } else {
                analyticClient.log(DisclosureEvent.DisclosureAccepted("Welcome"), AnalyticDestination.CEP_AND_CUSTOMER)
            }

            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
