/*
 * Runs a two-step vaccine screening screen. The user first answers a symptom question, and a Yes
 * answer switches the same layout into a suggestion state instead of navigating away. That state
 * is the enabled flag of the ToggleViewModel from the SchedulingFlow scope, which is pushed into
 * the binding's screeningModel. Back presses read that flag to decide between returning to the
 * question and leaving the screen. The No, Virtual Visit and Continue Booking paths each store a
 * visit reason string on the scoped VisitSummaryViewModel before navigating through
 * VaccineScreeningDirections, and every action and both view states are reported to the analytics
 * client.
 */
package com.bradavel.healthapp.mvvm.ui.vaccineScreening

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.bradavel.analytics.AnalyticClient
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import elroro.binding2.VaccineAppointmentScreeningBinding
import elroro.dialogs.getComponentScope
import elroro.events.VaccineSchedulingEvent
import elroro.events.VaccineSchedulingView
import elroro.logging3.LogManager
import elroro.app.setup.AuthViewModel
import elroro.signin.BaseFragment
import elroro.signin.ListStateProvider
import elroro.toggle2.ToggleViewModel
import elroro.ui.hideKeyboard
import elroro.visit.VisitSummaryViewModel
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R

class VaccineAppointmentScreeningFragment : BaseFragment(), ListStateProvider {
    private val toolbarController: AuthViewModel by inject()
    private val analyticClient: AnalyticClient by inject()
    /**
     * Resolved lazily from the SchedulingFlow scope on first access, so every use in this fragment
     * gets the same instance.
     */
    private val bookingViewModel: ToggleViewModel by lazy {
        getComponentScope(AppScopes.SchedulingFlow).get<ToggleViewModel>()
    }
    /**
     * Assigned in onCreateView; any click or back handler that touched it before then would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: VaccineAppointmentScreeningBinding
    /**
     * Also resolved lazily from the SchedulingFlow scope; the handlers only write a visit reason
     * to it before navigating.
     */
    private val navigationViewModel: VisitSummaryViewModel by lazy {
        getComponentScope(AppScopes.SchedulingFlow).get<VisitSummaryViewModel>()
    }

    private fun onYesClicked(it: View) {
        analyticClient.log(VaccineSchedulingEvent.VaccineSymptomsYesEvent())
        LogManager.getInstance().logInfo("VaccinationAppointmentScreeningFragment: Yes button clicked!")
        LogManager.getInstance().logInfo("VaccinationAppointmentScreeningFragment: Showing Vaccine Appointment Suggestion")
        // Setting the flag and then reassigning screeningModel hands the updated model to the
        // layout, which switches it to the suggestion state while the screen stays on this
        // destination.
        bookingViewModel.setEnabled(true)
        binding.screeningModel = bookingViewModel
        analyticClient.log(VaccineSchedulingView.VirtualVisitRecommendationView())
    }

    private fun onNoClicked(it: View) {
        analyticClient.log(VaccineSchedulingEvent.VaccineSymptomsNoEvent())
        LogManager.getInstance().logInfo("VaccinationAppointmentScreeningFragment: No button clicked! Navigating to Patient Information screen.")
        // Continue Booking reaches the same destination with the pos reason, so the two routes to
        // Patient Information differ only in the stored reason string.
        navigationViewModel.setVisitReason(getString(R.string.vaccine_neg_screening))
        findNavController().navigate(VaccineScreeningDirections.toPatientInformation(Flow.Vaccine))
    }

    private fun onVirtualVisitClicked(it: View) {
        analyticClient.log(VaccineSchedulingEvent.VirtualVisitFromSchedulingEvent())
        LogManager.getInstance().logInfo("VaccinationAppointmentScreeningFragment: Virtual Visit clicked! Navigating to Virtual Visit landing page.")
        // Uses its own positive-screening reason, separate from the one Continue Booking stores.
        navigationViewModel.setVisitReason(getString(R.string.vaccine_pos_screening_reason))
        findNavController().navigate(VaccineScreeningDirections.toVirtualLanding())
    }

    private fun onContinueBookingClicked(it: View) {
        analyticClient.log(VaccineSchedulingEvent.ContinueBookingEvent())
        LogManager.getInstance().logInfo("VaccinationAppointmentScreeningFragment: Continue Booking clicked! Navigating to Patient Information screen.")
        navigationViewModel.setVisitReason(getString(R.string.vaccine_pos_screening))
        findNavController().navigate(VaccineScreeningDirections.toPatientInformation(Flow.Vaccine))
    }

    private fun setupBackPressHandler() {
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not stacked again if the view is recreated. Enabled from the start, it intercepts every
        // back press while this view is alive.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(
                true
            ) {
                override fun handleOnBackPressed() {
                   // When the suggestion is shown, back returns to the screening questions
                   if (binding.screeningModel?.getEnabled() ?: false) {
                       LogManager.getInstance().logInfo("VaccinationAppointmentScreeningFragment: Showing Vaccine Appointment Screening")
                       bookingViewModel.setEnabled(false)
                       binding.screeningModel = bookingViewModel
                       analyticClient.log(VaccineSchedulingView.AppointmentScreeningView())
                   } else {
                       LogManager.getInstance().logInfo("VaccinationAppointmentScreeningFragment: Back button clicked and going back to Map screen")
                       // This callback consumes the press, so the activity's default back
                       // behaviour does not run; leaving the screen depends on this explicit pop.
                       findNavController().popBackStack()
                   }
                }
            }
        )
    }

    private fun setupClickListeners() {
        LogManager.getInstance().logInfo("VaccinationAppointmentScreeningFragment: Setup Click Listeners")
        // Wiring by position: dateText is Yes, subtitleText is No, ageText is Virtual Visit and
        // titleText is Continue Booking.
        binding.dateText.setOnClickListener(::onYesClicked)
        binding.subtitleText.setOnClickListener(::onNoClicked)
        binding.ageText.setOnClickListener(::onVirtualVisitClicked)
        binding.titleText.setOnClickListener(::onContinueBookingClicked)
    }

    /**
     * Always reports more items; getCount below returns a string resource id rather than a counted
     * value.
     */
    override fun hasMore(): Boolean = true

    override fun getCount(): Int {
        return R.string.bx_navigation_to_home_confirmation_from_booking_pages
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept in the field so the click and back handlers can read and update
        // screeningModel.
        binding = VaccineAppointmentScreeningBinding.inflate(inflater)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled", "CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogManager.getInstance().logInfo("VaccinationAppointmentScreeningFragment: Vaccine Appointment Screening view created!")

        // onCreateView has already run by this point, so binding is set before the back handler
        // can read it.
        setupBackPressHandler()

        hideKeyboard(binding.root)

        toolbarController.setMessage("Vaccine Appointment")
        toolbarController.setVisible(true)

        // Clears any loading state the toolbar was left in, after setting its title and showing
        // it.
        toolbarController.setLoading(false)

        setupClickListeners()

        // Reports the question state on entry; the back handler logs the same view again when it
        // returns from the suggestion state.
        analyticClient.log(
            VaccineSchedulingView.AppointmentScreeningView()
        )
    }
}
