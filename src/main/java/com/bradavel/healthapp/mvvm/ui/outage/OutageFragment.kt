package com.bradavel.healthapp.mvvm.ui.outage

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.bradavel.analytics.AnalyticClient
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.enums.FeatureFlag
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.binding2.FragmentOutageBinding
import elroro.dialogs.getComponentScope
import elroro.dialogs.setClickableSpan
import elroro.events.OutageView
import elroro.fu.x0
import elroro.g.g
import elroro.j00.a
import elroro.j6.h
import elroro.k6.d
import elroro.logging3.LogManager
import elroro.outage.OutageArgs
import elroro.outage.OutageViewModel
import elroro.app.setup.AuthViewModel
import elroro.signin.BaseFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import providence.nassau.mobile.providencehealth.R

/**
 * Outage screen for one OutageState, read from the fragment arguments; each state logs its own
 * analytics event and has its own back behaviour.
 */
class OutageFragment : BaseFragment() {
    /**
     * The arguments Bundle must be set; if it is null, the first read of args throws
     * IllegalStateException.
     */
    private val navArgs by h(OutageArgs::class, ArgumentsProvider(this))

    private val args: OutageArgs
        get() = navArgs

    private val outageConfig: OutageViewModel by lazy {
        // The state's named key chooses which OutageViewModel the outage scope resolves, so each
        // state gets its own message and body text.
        getComponentScope(AppScopes.OutageFragment).j(OutageViewModel::class, args.outageState.named, null)
    }

    private val analyticClient: AnalyticClient by lazy { a.a(this).i().l().j(AnalyticClient::class, null, null) }

    private val featureFlagService: FeatureFlagService by lazy { a.a(this).i().l()
        .j(FeatureFlagService::class, null, null) }

    private val outageViewModel: AuthViewModel by lazy { a.a(this).i().l().j(AuthViewModel::class, null, null) }

    private lateinit var binding: FragmentOutageBinding
    private var monitorJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val backPressCallback = object : g(true) {
            override fun handleOnBackPressed() {
                // General ends the hosting activity with RESULT_CANCELED rather than staying in
                // it.
                if (args.outageState == OutageState.General) {
                    activity?.setResult(Activity.RESULT_CANCELED)
                    activity?.finish()
                } else {
                    d.a(this@OutageFragment).P()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.b(this, backPressCallback)
        monitorOutageFlag()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        when (args.outageState) {
            OutageState.Retail -> {
                LogManager.getInstance().logDebug("OutageFragment: Retail outage view created!")
                analyticClient.log(OutageView.RetailVisitOutageView())
            }

            OutageState.Virtual -> {
                LogManager.getInstance().logDebug("OutageFragment: Virtual outage view created!")
                analyticClient.log(OutageView.VirtualVisitOutageView())
            }

            OutageState.MyChart -> {
                LogManager.getInstance().logDebug("OutageFragment: MyChart outage view created!")
                analyticClient.log(OutageView.MyChartOutageView())
            }

            OutageState.General -> {
                LogManager.getInstance().logDebug("OutageFragment: General outage view created!")
                analyticClient.log(OutageView.HealthConnectOutageView())
            }
        }

        // binding is lateinit, so onViewCreated and the layout listener depend on this running
        // first.
        binding = FragmentOutageBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        getComponentScope(AppScopes.OutageFragment).e()
        super.onDestroyView()
    }

    override fun onStop() {
        monitorJob?.cancel()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = outageConfig
        outageViewModel.apply {
            // Both flags are true for every state except General.
            visible = args.outageState != OutageState.General
            loading = args.outageState != OutageState.General
            message = outageConfig.message
        }

        with(binding.txtTryAgainSoon) {
            text = getString(R.string.bx_outage_body_text, outageConfig.bodyTextArgument)
            // Applied after the text is set, because assigning text afterwards would discard the
            // span.
            setClickableSpan()
        }

        binding.txtMedicalEmergencies.setClickableSpan()

        with(binding.imgOutage) {
            // Doubles the image size once it has been measured.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed before resizing so the doubling runs once; otherwise the relayout
                    // fires the listener again and the size keeps doubling. Example: 120x80
                    // measured becomes 240x160.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    with(binding.imgOutage.layoutParams) {
                        width = binding.imgOutage.measuredWidth * 2
                        height = binding.imgOutage.measuredHeight * 2
                        // Reassigning layoutParams requests a new layout so the size takes effect.
                        layoutParams = this
                    }
                }
            })
        }
    }

    private fun monitorOutageFlag() {
        if (args.outageState == OutageState.General) {
            // Only General watches the flag; GlobalScope outlives the fragment, so monitorJob is
            // kept for cancelling in onStop.
            monitorJob = GlobalScope.launch(x0.b()) {
                featureFlagService.listenBooleanFeatureFlag(FeatureFlag.OutageGeneral)
                    .catch {
                        // A failing flow is logged and ends; the screen stays open.
                        LogManager.getInstance().logError(it, "OutageActivity: Loading OutageGeneral failed.")
                    }
                    .collect {
                        // Only a false value leaves the screen; true keeps it shown.
                        if (!it) {
                            d.a(this@OutageFragment).P()
                        }
                    }
            }
        }
    }

    private class ArgumentsProvider(private val fragment: Fragment) : Function0<Bundle> {
        override fun invoke(): Bundle {
            return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
    }
}
