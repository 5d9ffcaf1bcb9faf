/*
 * Shows a vaccine appointment screening question and sends the user on according to the answer. A
 * "yes" does not navigate. It sets isShowingSuggestion on the screening view model and rebinds the
 * layout so the same screen shows a suggestion. A back press then returns to the question, while a
 * back press from the question navigates up. "No" and "continue booking" store a reason in the
 * reason-for-visit manager and open patient information in the vaccine flow. "Virtual visit"
 * stores a different reason and opens the virtual landing page. Every answer and every view change
 * is sent to analytics.
 */
package com.bradavel.praia_sdk_android.ui.vaccineScreening

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.databinding.VaccineScreeningBinding
import com.bradavel.praia_sdk_android.dna.core.extensions.applyEdgeToEdge
import com.bradavel.praia_sdk_android.exts.koinScope
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.ui.common.BaseBookingFragment
import com.bradavel.praia_sdk_android.ui.common.BookingNavigationHost
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import com.bradavel.praia_sdk_android.ui.scheduling.reasonforvisit.ReasonForVisitManager
import com.bradavel.praia_sdk_android.ui.vaccineScreening.viewModel.VaccineScreeningViewModel
import elroro.events.VaccineSchedulingEvent
import elroro.events.VaccineSchedulingView

internal class VaccineAppointmentScreeningFragment : BaseBookingFragment(), BookingNavigationHost {

    /**
     * Turns on the base booking fragment's confirmation prompt before going home, titled with the
     * string below.
     */
    override fun shouldConfirmExit(): Boolean = true

    override fun getExitMessage(): Int = R.string.bx_navigation_to_home_confirmation_from_booking_pages

    /**
     * Assigned in onCreateView. Any use before then, including in the back handler, throws.
     */
    private lateinit var binding: VaccineScreeningBinding

    // Resolved from the SDK's own Koin instance
    private val toolbarViewModel: ToolbarController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<ToolbarController>()
    }
    /**
     * Both view models are resolved lazily from the SchedulingFlow scope on first access, not when
     * the fragment is constructed.
     */
    private val screeningViewModel: VaccineScreeningViewModel by lazy {
        koinScope(AppScopes.SchedulingFlow).get<VaccineScreeningViewModel>()
    }
    /**
     * Unlike the other two, this one is not private.
     */
    val reasonViewModel: ReasonForVisitManager by lazy {
        koinScope(AppScopes.SchedulingFlow).get<ReasonForVisitManager>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent. The root becomes the fragment's view.
        binding = VaccineScreeningBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.getInstance().i("VaccinationAppointmentScreeningFragment: Vaccine Appointment Screening view created!")
        // Registered before the toolbar and click listeners are set up.
        setupBackPressHandler()
        binding.root.applyEdgeToEdge()
        // Set on every view creation, so returning to this screen restores the title and the back
        // and close buttons.
        toolbarViewModel.apply {
            setTitle("Vaccine Appointment")
            setBackButtonVisible(true)
            setNavigationVisible(true)
        }
        setupClickListeners()
        // Marks the question view. The back handler sends the same event again when it leaves the
        // suggestion.
        AnalyticsTracker.trackView(VaccineSchedulingView.AppointmentScreeningView())
    }

    private fun setupBackPressHandler() {
        // Tied to viewLifecycleOwner, so the callback goes away with the view. It is created
        // enabled, so it takes every back press while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back from the suggestion returns to the screening question instead of leaving the screen
                if (binding.viewModel?.isShowingSuggestion == true) {
                    LogManager.getInstance().i("VaccinationAppointmentScreeningFragment: Showing Vaccine Appointment Screening")
                    // The flag is changed first and the model is then assigned to the binding
                    // again, so the layout reads the new state.
                    screeningViewModel.isShowingSuggestion = false
                    binding.viewModel = screeningViewModel
                    AnalyticsTracker.trackView(VaccineSchedulingView.AppointmentScreeningView())
                } else {
                    LogManager.getInstance().i("VaccinationAppointmentScreeningFragment: Back button clicked and going back to Map screen")
                    // Reached only when the suggestion is not showing, so back from the plain
                    // question leaves this screen.
                    findNavController().navigateUp()
                }
            }
        })
    }

    private fun setupClickListeners() {
        LogManager.getInstance().i("VaccinationAppointmentScreeningFragment: Setup Click Listeners")
        binding.apply {
            yesButton.setOnClickListener { onYesClicked(it) }
            noButton.setOnClickListener { onNoClicked(it) }
            virtualVisitButton.setOnClickListener { onVirtualVisitClicked(it) }
            continueButton.setOnClickListener { onContinueBookingClicked(it) }
        }
    }

    /**
     * A "yes" keeps the user on this screen. The flag goes from false to true, the binding is
     * refreshed, and a Suggestion view event is tracked.
     */
    private fun onYesClicked(v: View) {
        AnalyticsTracker.trackAnswer(VaccineSchedulingEvent.VaccineSymptomsYesEvent())
        LogManager.getInstance().i("VaccinationAppointmentScreeningFragment: Yes button clicked!")
        LogManager.getInstance().i("VaccinationAppointmentScreeningFragment: Showing Vaccine Appointment Suggestion")
        screeningViewModel.isShowingSuggestion = true
        binding.viewModel = screeningViewModel
        AnalyticsTracker.trackView(VaccineSchedulingView.VirtualVisitRecommendationView())
    }

    private fun onNoClicked(v: View) {
        AnalyticsTracker.trackAnswer(VaccineSchedulingEvent.VaccineSymptomsNoEvent())
        LogManager.getInstance().i("VaccinationAppointmentScreeningFragment: No button clicked! Navigating to Patient Information screen.")
        // The reason is set before navigating. "No" uses vaccine_neg_screening, "continue booking"
        // uses vaccine_pos_screening, and "virtual visit" uses vaccine_pos_screening_reason.
        reasonViewModel.reasonForVisit = getString(R.string.vaccine_neg_screening)
        // Flow.Vaccine is stored in the arguments bundle under the key "flow" by
        // VaccineScreeningDirections.
        findNavController().navigate(VaccineScreeningDirections.toPatientInformationFragment(Flow.Vaccine))
    }

    private fun onVirtualVisitClicked(v: View) {
        AnalyticsTracker.trackAnswer(VaccineSchedulingEvent.VirtualVisitFromSchedulingEvent())
        LogManager.getInstance().i("VaccinationAppointmentScreeningFragment: Virtual Visit clicked! Navigating to Virtual Visit landing page.")
        reasonViewModel.reasonForVisit = getString(R.string.vaccine_pos_screening_reason)
        findNavController().navigate(VaccineScreeningDirections.toVirtualLanding())
    }

    private fun onContinueBookingClicked(v: View) {
        AnalyticsTracker.trackAnswer(VaccineSchedulingEvent.ContinueBookingEvent())
        LogManager.getInstance().i("VaccinationAppointmentScreeningFragment: Continue Booking clicked! Navigating to Patient Information screen.")
        reasonViewModel.reasonForVisit = getString(R.string.vaccine_pos_screening)
        findNavController().navigate(VaccineScreeningDirections.toPatientInformationFragment(Flow.Vaccine))
    }
}
