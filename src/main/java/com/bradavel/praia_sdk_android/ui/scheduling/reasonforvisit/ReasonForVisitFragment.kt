/*
 * Reason-for-visit screen in the booking flow: it shows the text entry and sends the user on,
 * keeping the same Flow value taken from its navigation arguments. onCreateView inflates the
 * binding, and onViewCreated sets the toolbar, gives the flow to the ReasonForVisitManager, binds
 * the view models, then sets up the continue button and the banner. In the Virtual flow, a
 * coroutine reads a boolean feature flag; its first value shows or hides the vaccine side-effects
 * banner, and the job is then cancelled. Services come lazily from Koin, while the two view models
 * come from the flow-scoped containers.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.reasonforvisit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import elroro.events.RetailVisitView
import elroro.events.VirtualVisitEvent
import com.bradavel.praia_sdk_android.analytics.events.VirtualVisitEvents
import com.bradavel.praia_sdk_android.databinding.ReasonForVisitBinding
import com.bradavel.praia_sdk_android.dna.core.extensions.openUrl
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.enums.VisibilityState
import com.bradavel.praia_sdk_android.dna.core.util.setOnSafeClickListener
import com.bradavel.praia_sdk_android.exts.koinScope
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlag
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitSessionManager
import com.bradavel.praia_sdk_android.ui.common.BaseBookingFragment
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import com.bradavel.praia_sdk_android.ui.scheduling.viewmodels.SchedulingSummaryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.cancel
import kotlin.coroutines.coroutineContext

internal class ReasonForVisitFragment : BaseBookingFragment() {
    /**
     * Each lazy dependency is looked up in Koin on first access, not when the fragment is built.
     */
    private val appConfiguration: AppConfiguration by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.getKoin().get<AppConfiguration>()
    }
    private val toolbarController: ToolbarController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.getKoin().get<ToolbarController>()
    }
    private val navArgs: ReasonForVisitFragmentArgs by navArgs()
    /**
     * Resolved from the SchedulingFlow scope instead of the global Koin instance, so it is the
     * instance that scope holds.
     */
    private val viewModel: ReasonForVisitManager by lazy {
        koinScope(AppScopes.SchedulingFlow).get<ReasonForVisitManager>()
    }
    /**
     * Taken from the RetailAppointmentFlow scope but bound to the layout only in the Retail flow.
     */
    private val schedulingViewModel: SchedulingSummaryViewModel by lazy {
        koinScope(AppScopes.RetailAppointmentFlow).get<SchedulingSummaryViewModel>()
    }
    private val featureFlagService: FeatureFlagService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.getKoin().get<FeatureFlagService>()
    }
    private val virtualVisitService: VirtualVisitSessionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.getKoin().get<VirtualVisitSessionManager>()
    }
    /**
     * Kept so that onDestroyView can cancel the flag collection if it is still running.
     */
    private var vaccineBannerJob: Job? = null


    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ReasonForVisitBinding

    private fun setupContinueButton() {
        binding.btnContinue.setOnSafeClickListener {
            // The manager's current reasonForVisit is saved to the session before navigating,
            // whichever destination follows.
            virtualVisitService.saveReasonForVisit(viewModel.reasonForVisit)
            findNavController().navigate(
                ReasonForVisitFragmentDirections.actionReasonForVisitToNext(
                    flow = navArgs.flow

                )
            )
        }
    }

    /**
     * true shows the banner and moves the text field below it; false only marks the banner Gone,
     * so the field keeps the layout's own constraints.
     */
    private suspend fun handleBannerVisibility(value: Boolean) {
        if (value) {
            viewModel.visibility = VisibilityState.Visible.viewState
            val constraintLayout = binding.reasonForVisitConstraintLayout
            val constraintSet = ConstraintSet()
            // Cloning copies the layout's existing constraints, so applying the set later changes
            // only the connection below.
            constraintSet.clone(constraintLayout)

            // Pins the top of the text field to the bottom of the banner with a margin of 24, so
            // the visible banner does not overlap it.
            constraintSet.connect(
                R.id.editReasonForVisit,
                ConstraintSet.TOP,
                R.id.vaccineSideEffectsBanner,
                ConstraintSet.BOTTOM,
                24
            )

            constraintSet.applyTo(constraintLayout)

            LogManager.getInstance().i("ReasonForVisitFragment: Vaccine Side Effects Banner is enabled for this user and shown.")
            // This diagnostic event is sent on the shown, hidden and error paths alike.
            AnalyticsTracker.track(VirtualVisitEvents.VaccineSideEffectsBannerFlag())
            // The click listener is attached only when the banner is shown.
            binding.vaccineSideEffectsBanner.bannerContainer.setOnClickListener {
                onBannerClick(it)
            }

        } else {
            viewModel.visibility = VisibilityState.Gone.viewState
            LogManager.getInstance().i("ReasonForVisitFragment: Vaccine Side Effects Banner is not enabled for this user.")
            AnalyticsTracker.track(VirtualVisitEvents.VaccineSideEffectsBannerFlag())
        }
        // Only the first flag value is needed; stop listening afterwards.
        coroutineContext.cancel()
    }

    private fun onBannerClick(it: View?) {
        LogManager.getInstance().i("ReasonForVisitFragment: Vaccine Side Effects Banner was clicked.")
        // The URL is read from the app configuration at click time, not cached.
        val url = appConfiguration.fetchDisplayUrlConfigs().vaccineSideEffects
        AnalyticsTracker.track(VirtualVisitEvent.ReasonBannerEvent(url.orEmpty()))
        // If the fragment is detached, context is null and nothing opens.
        context?.openUrl(
            url,
            true,
            R.drawable.ic_chevron_left_white,
        )
    }

    private fun observeVaccineBannerFlag() {
        vaccineBannerJob = GlobalScope.launch(Dispatchers.Main) {
            featureFlagService.listenBooleanFeatureFlag(FeatureFlag.VaccineSideEffectsBanner)
                .catch {
                    LogManager.getInstance().e(
                        it,
                        "ReasonForVisitFragment: Error getting the feature flag value for VaccineSideEffectsBanner"
                    )
                    AnalyticsTracker.track(VirtualVisitEvents.VaccineSideEffectsBannerFlag())
                }
                .collect { value ->
                    handleBannerVisibility(value)
                }
        }

    }

    private fun setupVaccineBanner() {
        // In other flows nothing observes the flag, and this screen does not touch the banner
        // visibility.
        if (navArgs.flow == Flow.Virtual) {
            observeVaccineBannerFlag()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The retail screen-view event is tracked on every view creation, including returns from
        // the back stack.
        if (navArgs.flow == Flow.Retail) {
            AnalyticsTracker.trackScreenView(RetailVisitView.ReasonView())
        }
        binding = ReasonForVisitBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.getInstance().i("ReasonForVisitFragment: view created!")
        toolbarController.setTitle(getString(R.string.reason_for_visit_toolbar_title))
        toolbarController.setNavigationVisible(true)
        toolbarController.setToolbarVisible(true)
        // The flow is set before the binding gets the manager, so the layout bindings can read it.
        viewModel.flow = navArgs.flow
        binding.viewModel = viewModel
        if (navArgs.flow == Flow.Retail) {
            binding.schedulingViewModel = schedulingViewModel
        }

        // Run after the binding is assigned, because both steps touch its views.
        setupContinueButton()
        setupVaccineBanner()
    }

    override fun onDestroyView() {
        vaccineBannerJob?.cancel()
        vaccineBannerJob = null
        super.onDestroyView()
    }
}
