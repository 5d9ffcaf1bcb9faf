/*
 * Shows a full-screen MyChart outage notice and watches the OutageMyChart feature flag while the
 * screen is resumed. onCreate inflates and configures the layout once. onResume starts a
 * main-thread collection of the flag and onPause cancels it, so the flag is observed only between
 * those calls. When the flag turns false the activity finishes and asks the application to select
 * the MyChart bottom tab, while back press ends the whole process.
 */
package com.bradavel.healthapp.mvvm.ui.outage

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil.setContentView
import com.bradavel.dashboardbasemodule.utils.ThemedActivity
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.appconfig.bottomNavigation.TabBarMenus
import com.bradavel.featureflag.enums.FeatureFlag
import com.bradavel.healthapp.SwedishHealthApplication
import elroro.app.setup.AppBootstrap
import elroro.binding2.ServiceOutageBinding
import elroro.dialogs.setClickableSpan
import elroro.sortorder.SortOrderManager
import elroro.logging3.LogManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import providence.nassau.mobile.providencehealth.R
import kotlin.system.exitProcess

class MyChartOutageActivity : ThemedActivity() {
    lateinit var binding: ServiceOutageBinding

    /**
     * Resolved from Koin on first use, which happens inside the flag collector once the outage
     * ends.
     */
    private val viewModel: SortOrderManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    private val featureFlagService: FeatureFlagService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    /**
     * Holds the collection started by the latest onResume. GlobalScope is not tied to the
     * activity, so cancelling through this reference is what stops it.
     */
    private var outageJob: Job? = null

    private fun initUI() {
        binding.outageHeader.text = getText(R.string.bx_outage_header_mychart)
        binding.imgOutage.setImageResource(R.drawable.bx_dashboard_mychart_icon)
        binding.imgOutage.setBackgroundResource(org.elroro.R.color.colorPrimary)
        binding.miniErrorImage.visibility = View.VISIBLE;
        binding.tryAgainSoonText.apply {
            text = getString(R.string.bx_outage_body_text, AppBootstrap.myChartSupportPhone)
            setClickableSpan()
        }
        binding.txtMedicalEmergencies.apply {
            setClickableSpan()
        }
        // Doubles the image size once it has been measured.
        binding.imgOutage.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed before resizing, because the new layoutParams trigger another layout
                // pass. Left in place, the listener would double the image again on every pass.
                binding.imgOutage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                binding.imgOutage.apply {
                    layoutParams = layoutParams.apply {
                        // Uses measured pixels, so a 48x48 image becomes 96x96.
                        width = binding.imgOutage.measuredWidth.times(2)
                        height = binding.imgOutage.measuredHeight.times(2)
                    }
                }
            }
        })
        // Back press closes the app entirely while the outage screen is shown.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Finishes this activity and those below it in the task with the same affinity,
                // then exitProcess stops the process with status 0.
                finishAffinity()
                exitProcess(0)
            }
        })
    }

    private fun listenOutageFlag() {
        outageJob = GlobalScope.launch(Dispatchers.Main) {
            // catch handles only errors thrown upstream of it. After an error the flow completes,
            // and nothing more arrives until the next onResume.
            featureFlagService.listenBooleanFeatureFlag(FeatureFlag.OutageMyChart)
                .catch { cause ->
                    LogManager.getInstance().logError(cause,"MyChartOutageActivity: OutageMyChart Flag loading error.")
                }
                .collect {
                    // A true value leaves the notice up. If findTab returns null, no tab is
                    // selected, but the activity still finishes.
                    if(!it){
                        finish()
                        viewModel.findTab(TabBarMenus.MyChart.type)?.let {
                            SwedishHealthApplication.getInstance().selectBottomTab(it)
                        }
                    }
                    LogManager.getInstance().logInfo("MyChartOutageActivity: OutageMyChart Flag Loaded! Value = "+it)
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = setContentView(this, R.layout.bx_general_outage_layout)
        initUI()
    }

    override fun onPause() {
        super.onPause()
        outageJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Started here rather than in onCreate, so each return to the foreground restarts the
        // collection that onPause cancelled.
        listenOutageFlag()
    }
}
