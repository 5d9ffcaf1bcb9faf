/*
 * Shows a list of appointment-type cards (vaccine, care and a no-covid variant) and decides which
 * ones to reveal by checking nearby clinics for open vaccine time slots. Once the view exists,
 * onViewCreated binds the view model and toolbar, and setupRecyclerView builds the card adapter.
 * It then calls enableAppointmentTypeCards, which hides every card and starts an Rx check, and
 * registers the back handler. The first check result reveals either the no-covid card or the
 * vaccine card, and an error or empty result reveals the vaccine card. The care card is revealed
 * whenever the stream terminates or is disposed, and the subscription lives in a
 * CompositeDisposable that is cleared with the view.
 */
package com.bradavel.healthapp.mvvm.ui.appointmentType

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.content.ContextCompat
import com.bradavel.analytics.AnalyticClient
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.ui.appointmentType.adapters.cards.AppointmentTypeCardAdapter
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.exts.vaccineNames
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.noCovidQualifier
import com.bradavel.praia_sdk_android.modules.noCovidVaccineQualifier
import com.bradavel.praia_sdk_android.modules.retailAppointmentQualifier
import com.bradavel.praia_sdk_android.modules.retailItemQualifier
import com.bradavel.praia_sdk_android.modules.vaccineAppointmentQualifier
import com.bradavel.praia_sdk_android.modules.vaccineItemQualifier
import com.bradavel.praia_sdk_android.services.ClinicService
import com.bradavel.praia_sdk_android.ui.appointmentType.AppointmentTypeFragmentArgs
import com.bradavel.praia_sdk_android.ui.appointmentType.AppointmentTypeFragmentDirections
import com.bradavel.praia_sdk_android.ui.appointmentType.AppointmentTypeViewModel
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cardItems.viewModels.AppointmentTypeItemViewModel
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cardItems.viewModels.AppointmentTypeVaccineItemViewModel
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cards.viewModels.AppointmentTypeCardViewModel
import com.bradavel.praia_sdk_android.ui.dashboard.DashboardFragment
import elroro.binding2.AppointmentTypeFragmentBinding
import elroro.dialogs.getComponentScope
import elroro.events.VaccineSchedulingEvent
import elroro.util2.observeOnMain
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.elroro.services.retail.models.RetailDepartment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import providence.nassau.mobile.providencehealth.R

class AppointmentTypeFragment : Fragment() {
    /**
     * Supplies the clinics list, which feeds both the card directions and the slot check.
     */
    private val navArgs: AppointmentTypeFragmentArgs by navArgs()
    private val toolbarViewModel: ToolbarController by inject()
    private val analyticClient: AnalyticClient by inject()
    private val disposables = CompositeDisposable()
    private val retailTimeSlotService: ClinicService by inject()
    /**
     * Resolved from the RetailFragment component scope on first use, which is the binding setup in
     * onViewCreated.
     */
    private val appointmentTypeViewModel: AppointmentTypeViewModel by lazy {
        getComponentScope(AppScopes.RetailFragment).get<AppointmentTypeViewModel>()
    }

    /**
     * Koin's inject is lazy, so this parameters lambda and its findNavController() call run only
     * on the first read, which happens in setupRecyclerView after the view exists.
     */
    private val noCovidCard: AppointmentTypeCardViewModel by inject(qualifier = noCovidQualifier,
            parameters = { parametersOf(findNavController()) })

    private val vaccineCard: AppointmentTypeCardViewModel by inject(qualifier = vaccineAppointmentQualifier,
            parameters = { parametersOf(findNavController()) })

    private val careCard: AppointmentTypeCardViewModel by inject(qualifier = retailAppointmentQualifier,
            parameters = { parametersOf(findNavController()) })
    /**
     * These item details carry the directions and analytic event assigned in
     * enableAppointmentTypeCards, and are attached to their cards with an enabled flag.
     */
    private val vaccineDetails: AppointmentTypeItemViewModel by inject(
            qualifier = vaccineItemQualifier)

    private val careDetails: AppointmentTypeItemViewModel by inject(
            qualifier = retailItemQualifier)
    private val noCovidDetails: AppointmentTypeVaccineItemViewModel by inject(qualifier = noCovidVaccineQualifier)
    /**
     * Assigned in onCreateView; onViewCreated and every helper it calls read it afterwards.
     */
    private lateinit var binding: AppointmentTypeFragmentBinding

    // register the back handler
    private fun registerBackPressHandler() {
        // Enabled from the start and tied to viewLifecycleOwner, so the dispatcher drops it when
        // the view is destroyed and a recreated view registers a fresh one.
        val callback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                // Back goes to the dashboard rather than popping this fragment.
                findNavController().navigate(
                        AppointmentTypeFragmentDirections.toDashboardFragment(null, null))
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    /**
     * Casts recyclerView.adapter, so the adapter must already be set by setupRecyclerView. It
     * first hides all three cards with disabled details so nothing shows until the check decides,
     * and isSelected stays true until enableRetailCard resets it.
     */
    private fun enableAppointmentTypeCards() {
        LogManager.getInstance().logInfo("AppointmentTypeFragment: Enabling appointment types screen cards")
        val adapter = binding.recyclerView.adapter as AppointmentTypeCardAdapter
        val clinics = navArgs.clinics

        // The two directions differ only in the appointment type string; both carry the full
        // clinics list and the brand name.
        vaccineDetails.directions = AppointmentTypeFragmentDirections.toRetailFragment(
                requireContext().getString(R.string.brand_name), "VACCINE_APPOINTMENT", clinics, null)
        careDetails.directions = AppointmentTypeFragmentDirections.toRetailFragment(
                requireContext().getString(R.string.brand_name), "CARE_APPOINTMENT", clinics, null)

        vaccineDetails.analyticEvent = VaccineSchedulingEvent.AppointmentVaccineButtonEvent()
        careDetails.analyticEvent = VaccineSchedulingEvent.AppointmentCareButtonEvent()
        noCovidDetails.analyticEvent = VaccineSchedulingEvent.VaccinesGovLinkEvent()

        adapter.setVisible(vaccineCard, false)
        vaccineCard.setItemDetails(vaccineDetails, false)
        adapter.setVisible(noCovidCard, false)
        noCovidCard.setItemDetails(noCovidDetails, false)
        adapter.setVisible(careCard, false)
        careCard.setItemDetails(careDetails, false)

        appointmentTypeViewModel.isSelected = true

        // Only the clinics that filterAvailable keeps are checked for slots; the directions above
        // still use the unfiltered list.
        val vaccineClinics = retailTimeSlotService.filterAvailable(clinics.toList())

        // find the nearest clinics and query their slot endpoint to see if they have an open slot;
        // the first result picks the no-covid or the vaccine card, the care card is enabled when the stream ends
        disposables.add(retailTimeSlotService.getNearbyClinics(vaccineClinics, DashboardFragment.locationPermissionSubject).flatMapSingle {
            // The result is inverted so that true means no open slot and picks the no-covid card.
            // flatMapSingle runs the checks concurrently, so the first value comes from whichever
            // clinic's check finishes first, not necessarily the nearest one.
            retailTimeSlotService.isOpen(it).map { open -> !open }
        }
                .observeOnMain()
                .doFinally {
                    // doFinally sits before take(1), so it runs when take(1) cuts the upstream
                    // after the first value, as well as on completion, error or clearing in
                    // onDestroyView; the care card is therefore enabled in every outcome.
                    enableRetailCard(adapter)
                }.take(1).firstOrError().subscribe({ handleCovidCheck(adapter, it) },
                        { handleLoadError(adapter, it) }))
    }

    /**
     * Example: if every schedule day of the first checked clinic has empty timeSlots, isOpen gives
     * false, which maps to true here, so the no-covid card shows and NoCovidCard(true) is logged.
     */
    private fun handleCovidCheck(adapter: AppointmentTypeCardAdapter, noCovid: Boolean) {
        if (noCovid) {
            LogManager.getInstance().logInfo("AppointmentTypeFragment: Enabling No Covid card")
            adapter.setVisible(noCovidCard, true)
            noCovidCard.setItemDetails(noCovidDetails, true)
            analyticClient.log(VaccineSchedulingEvent.NoCovidCard(true))
        } else {
            LogManager.getInstance().logInfo("AppointmentTypeFragment: Enabling Vaccine card")
            adapter.setVisible(vaccineCard, true)
            vaccineCard.setItemDetails(vaccineDetails, true)
            analyticClient.log(VaccineSchedulingEvent.NoCovidCard(false))
        }
    }

    /**
     * Resets the isSelected flag that enableAppointmentTypeCards raised before starting the check.
     */
    private fun enableRetailCard(adapter: AppointmentTypeCardAdapter) {
        appointmentTypeViewModel.isSelected = false
        LogManager.getInstance().logInfo("AppointmentTypeFragment: Enabling Retail card")
        adapter.setVisible(careCard, true)
        careCard.setItemDetails(careDetails, true)
    }

    /**
     * Also reached when getNearbyClinics completes without emitting a clinic, because firstOrError
     * then signals NoSuchElementException. The vaccine card is shown and the same
     * NoCovidCard(false) event is logged as for a clinic with open slots.
     */
    private fun handleLoadError(adapter: AppointmentTypeCardAdapter, throwable: Throwable) {
        LogManager.getInstance().logError(throwable,
                "AppointmentTypeFragment: Error in getting the time slots for nearest vaccine clinics.")
        adapter.setVisible(vaccineCard, true)
        vaccineCard.setItemDetails(vaccineDetails, true)
        analyticClient.log(VaccineSchedulingEvent.NoCovidCard(false))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AppointmentTypeFragmentBinding.inflate(inflater)
        return binding.root
    }

    /** True when one of the clinic's vaccines has a time slot to book. */
    private fun ClinicService.isOpen(clinic: RetailDepartment): Single<Boolean> =
            getVaccineTimeSlots(clinic, vaccineNames).any { slot ->
                slot.scheduleDays.any { it.timeSlots.isNotEmpty() }
            }

    override fun onDestroyView() {
        // clear rather than dispose keeps the container usable for the subscription that a
        // recreated view adds.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.getInstance().logInfo("AppointmentTypeFragment: View Created.")
        // Depends on binding having been assigned in onCreateView, which runs before this.
        binding.setViewModel(appointmentTypeViewModel)
        toolbarViewModel.setTitle(getString(R.string.appointment_type_title))
        toolbarViewModel.setBackVisible(true)
        toolbarViewModel.setMenuVisible(true)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable
                .spacer_dashboard_cards)
        // When the spacer drawable can't be resolved, no divider decoration is added at all.
        if (drawable != null) {
            val dividerItemDecoration = DividerItemDecoration(requireContext(),
                    DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(drawable)
            recyclerView.addItemDecoration(dividerItemDecoration)
        }
        // Display order comes from each card's index, not from the order written here.
        val items = mutableListOf(vaccineCard, careCard, noCovidCard)
        items.sortBy { it.index }
        recyclerView.adapter = AppointmentTypeCardAdapter(items.toMutableList())
        // Must follow the adapter assignment, because enableAppointmentTypeCards reads and casts
        // recyclerView.adapter.
        enableAppointmentTypeCards()
        registerBackPressHandler()
    }
}
