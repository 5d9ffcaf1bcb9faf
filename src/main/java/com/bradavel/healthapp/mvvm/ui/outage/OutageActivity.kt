package com.bradavel.healthapp.mvvm.ui.outage

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import com.bradavel.dashboardbasemodule.utils.ThemedActivity
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.appconfig.bottomNavigation.TabBarMenus
import com.bradavel.featureflag.enums.FeatureFlag
import com.bradavel.healthapp.SwedishHealthApplication
import elroro.binding2.ServiceOutageBinding
import elroro.dialogs.setClickableSpan
import elroro.logging3.LogManager
import elroro.sortorder.SortOrderManager
import elroro.support.SupportConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R
import kotlin.system.exitProcess

class OutageActivity : ThemedActivity() {

    private val viewModel: SortOrderManager by inject()

    private val featureFlagService: FeatureFlagService by inject()

    private var flagJob: Job? = null

    lateinit var binding: ServiceOutageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.bx_general_outage_layout
        )

        initUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // GlobalScope is not tied to this activity, so the flag collection must be cancelled here
        // to stop it after destruction.
        flagJob?.cancel()
    }

    private fun initUI() {
        binding.toolbar.visibility = View.GONE

        binding.tryAgainSoonText.text = getString(R.string.bx_outage_body_text, SupportConfig.getSupportPhoneNumber())
        binding.tryAgainSoonText.setClickableSpan()

        binding.txtMedicalEmergencies.setClickableSpan()

        // Doubles the image size once it has been measured.
        binding.imgOutage.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed before resizing, because assigning new layout params triggers another
                // layout pass that would double the size again.
                binding.imgOutage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val params = binding.imgOutage.layoutParams
                params.width = binding.imgOutage.measuredWidth * 2
                params.height = binding.imgOutage.measuredHeight * 2
                binding.imgOutage.layoutParams = params
            }
        })

        // Back press closes every activity in the task and ends the process with status 0, instead
        // of returning to the screen underneath.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishAffinity()
                exitProcess(0)
            }
        })
        // From API 33 the platform back callback is registered at default priority, and it only
        // finishes the task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) { finishAffinity() }
        }

        listenAmplitudeOutageFlag()
    }

    private fun listenAmplitudeOutageFlag() {
        // Collected on the IO dispatcher. The job is kept so that onDestroy can cancel it.
        flagJob = GlobalScope.launch(Dispatchers.IO) {
            // A failure is logged and ends the collection, so the outage screen stays open.
            featureFlagService
                .listenBooleanFeatureFlag(FeatureFlag.OutageGeneral)
                .catch { error ->
                    LogManager.getInstance()
                        .logError(
                            message = "OutageActivity: Loading Amplitude OutageGeneral flag failed.",
                            throwable = error
                        )
                }.collect { isOutageEnabled ->
                    if (!isOutageEnabled) {
                        // Once the flag turns off, the screen closes and the Home tab is selected.
                        // If no Home tab is found, the selection is left unchanged.
                        finish()
                        val tab = viewModel.findTab(TabBarMenus.Home.type)
                        tab?.let { SwedishHealthApplication.getInstance().selectBottomTab(selectedTab = tab) }
                    }
                }
        }
    }
}
