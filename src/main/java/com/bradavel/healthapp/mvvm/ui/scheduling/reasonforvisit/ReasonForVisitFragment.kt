/*
 * Shows the screen where the patient enters a reason for the visit, then passes that reason and
 * the navigation flow to patient information. onCreateView inflates the binding and logs the
 * Retail view analytic. onViewCreated sets up the toolbar, binds the visit view model (and the
 * retail summary in the Retail flow) and wires Continue. In the Virtual flow it reads one value of
 * a feature flag to decide whether to show the vaccine banner. The flag listener and onDestroyView
 * share the job field, so either one can stop the listener.
 */
package com.bradavel.healthapp.mvvm.ui.scheduling.reasonforvisit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.dna.core.mvvm.viewmodel.enums.VisibilityState
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.appconfig.AppConfiguration
import com.bradavel.featureflag.enums.FeatureFlag
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import elroro.binding.setOnSafeClick
import elroro.binding2.FragmentReasonForVisitBinding
import elroro.dialogs.getComponentScope
import elroro.events.RetailVisitView
import elroro.events.VirtualVisitEvent
import elroro.events.VirtualVisitView
import elroro.logging3.LogManager
import elroro.scheduling.ReasonForVisitFragmentArgs
import elroro.scheduling.VisitSummaryViewModel
import elroro.app.setup.AuthViewModel
import elroro.signin.BaseFragment
import elroro.summary.AppointmentSummary
import elroro.ui.openUrl
import elroro.virtualvisit.VirtualVisitSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R

class ReasonForVisitFragment : BaseFragment() {
    private val args: ReasonForVisitFragmentArgs by navArgs()
    /**
     * Holds the GlobalScope coroutine. It is not tied to the fragment lifecycle, so it must be
     * cancelled here or by the listener itself.
     */
    private var job: Job? = null

    private val appConfiguration: AppConfiguration by inject()
    private val authViewModel: AuthViewModel by inject()
    /**
     * Resolved lazily from the scheduling flow scope on first use, which is no earlier than
     * onViewCreated.
     */
    private val visitViewModel: VisitSummaryViewModel by lazy {
        getComponentScope(AppScopes.SchedulingFlow).get<VisitSummaryViewModel>()
    }
    /**
     * Only touched when the flow is Retail, so other flows never resolve it from the retail scope.
     */
    private val retailViewModel: AppointmentSummary by lazy {
        getComponentScope(AppScopes.RetailAppointmentFlow).get<AppointmentSummary>()
    }
    private val analyticClient: AnalyticClient by inject()
    private val featureFlagService: FeatureFlagService by inject()
    private val virtualVisitSession: VirtualVisitSession by inject()

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentReasonForVisitBinding

    private fun listenForVaccineSideEffectsBannerFeatureFlag() {
        // Runs on Main because the collector changes constraints and click listeners on views.
        job = GlobalScope.launch(Dispatchers.Main) {
            featureFlagService
                .listenBooleanFeatureFlag(FeatureFlag.VaccineSideEffectsBanner)
                .catch { error ->
                    LogManager.instance.logError(error, "ReasonForVisitFragment: Error getting the feature flag value for VaccineSideEffectsBanner")
                    // On a flag error the ReasonView analytic is still logged, so the event is
                    // recorded on every path. The view state and layout stay as they were.
                    analyticClient.log(VirtualVisitView.ReasonView(), AnalyticDestination.CEP_AND_CUSTOMER)
                }.collect { isVaccineSideEffectsBannerEnabled ->
                    if (isVaccineSideEffectsBannerEnabled) {
                        visitViewModel.setViewState(VisibilityState.Visible.viewState)
                        val rootLayout = binding.reasonForVisitConstraintLayout
                        // Place the reason field below the banner
                        val set = ConstraintSet()
                        // Cloning copies the layout's current constraints, so applying the set
                        // changes only the top anchor of editReasonForVisit. The margin of 24 is
                        // in pixels.
                        set.clone(rootLayout)
                        set.connect(
                            R.id.editReasonForVisit,
                            ConstraintSet.TOP,
                            R.id.vaccineSideEffectsBanner,
                            ConstraintSet.BOTTOM,
                            24
                        )
                        set.applyTo(rootLayout)
                        LogManager.instance.logDebug("ReasonForVisitFragment: Vaccine Side Effects Banner is enabled for this user and shown.")
                        analyticClient.updateProfile { vaccineBannerShowed = true }
                        analyticClient.log(VirtualVisitView.ReasonView(), AnalyticDestination.CEP_AND_CUSTOMER)

                        // The URL is fetched from app configuration at click time, not when the
                        // flag arrives.
                        binding.includedVaccineBanner.vaccineSideEffectsBanner.setOnClickListener {
                            LogManager.instance.logDebug("ReasonForVisitFragment: Vaccine Side Effects Banner was clicked.")
                            val urlConfigs = appConfiguration.fetchDisplayUrlConfigs()
                            val url = urlConfigs.vaccineSideEffects
                            analyticClient.log(VirtualVisitEvent.ReasonBannerEvent(link = url))
                            // context is null once the fragment is detached, and then nothing is
                            // opened.
                            context?.openUrl(url, true, org.elroro.R.drawable.ic_chevron_left_white)
                        }
                    } else {
                        visitViewModel.setViewState(VisibilityState.Gone.viewState)
                        LogManager.instance.logDebug("ReasonForVisitFragment: Vaccine Side Effects Banner is not enabled for this user.")
                        analyticClient.updateProfile { vaccineBannerShowed = false }
                        analyticClient.log(VirtualVisitView.ReasonView(), AnalyticDestination.CEP_AND_CUSTOMER)
                    }
                    // Stop listening after the first value
                    job?.cancel()
                }
        }
    }

    private fun setupContinueButton() {
        binding.btnContinue.setOnSafeClick {
            // The reason is read from the view model at click time, after the user has edited it.
            virtualVisitSession.setNewSessionReason(visitViewModel.reason)
            findNavController().navigate(ReasonForVisitFragmentDirections.toPatientInformationFragment(args.flow))
        }
    }

    private fun setupVaccineBannerForVirtualFlow() {
        // Only the Virtual flow may show the banner. Every other flow skips the flag lookup
        // entirely.
        when (args.flow) {
            Flow.Virtual -> {
                listenForVaccineSideEffectsBannerFeatureFlag()
            }
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only the Retail view analytic is logged here. The Virtual one is logged once the flag
        // resolves, and other flows log none at this point.
        when (args.flow) {
            Flow.Retail -> analyticClient.log(RetailVisitView.ReasonView(), AnalyticDestination.CEP_AND_CUSTOMER)
            else -> {}
        }

        binding = FragmentReasonForVisitBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.instance.logDebug("ReasonForVisitFragment: view created!")

        authViewModel.apply {
            title = getString(R.string.reason_for_visit_toolbar_title)
            showToolbar = true
            showHambergerIcon = true
        }

        // The flow is set on the view model before the binding receives it.
        visitViewModel.setFlow(args.flow)

        binding.apply {
            viewModel = visitViewModel
            // Assigning reasonViewModel only here keeps the retail summary unresolved outside the
            // Retail flow.
            if (args.flow == Flow.Retail) {
                this.reasonViewModel = retailViewModel
            }
        }

        setupContinueButton()

        setupVaccineBannerForVirtualFlow()
    }

    override fun onDestroyView() {
        // Cancelling before super stops the listener before the view goes away. Clearing the job
        // lets a re-created view start a fresh listener.
        job?.cancel()
        job = null
        super.onDestroyView()
    }
}
