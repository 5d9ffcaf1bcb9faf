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
import com.bradavel.analytics.AnalyticClient
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.ui.appointmentType.adapters.cards.AppointmentTypeCardAdapter
import com.bradavel.healthapp.mvvm.ui.dashboard.DashboardFragment
import elroro.app.setup.AuthViewModel
import elroro.binding2.AppointmentTypeFragmentBinding
import elroro.details.AppointmentType
import elroro.details.LinkAppointmentType
import elroro.dialogs.getComponentScope
import elroro.events.AppointmentTypeEvent
import elroro.events.VaccineSchedulingEvent
import elroro.logging3.LogManager
import elroro.di.AppointmentTypes
import elroro.retail.clinic.ClinicScheduleRepository
import elroro.appointments.AppointmentTypeFragmentArgs
import elroro.appointments.ClinicSelectionState
import elroro.util2.observeOnMain
import elroro.viewmodel.SearchFieldViewModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import providence.nassau.mobile.providencehealth.R

class AppointmentTypeFragment : Fragment() {
    private val navArgs: AppointmentTypeFragmentArgs by navArgs()
    private val toolbarViewModel: AuthViewModel by inject()
    private val analyticClient: AnalyticClient by inject()
    private val disposables = elroro.hs.a()
    private val retailTimeSlotService: ClinicScheduleRepository by inject()
    /**
     * Resolved lazily from the retail fragment scope on first use in onViewCreated.
     */
    private val appointmentTypeViewModel: ClinicSelectionState by lazy {
        getComponentScope(AppScopes.RetailFragment).get<ClinicSelectionState>()
    }

    /**
     * Koin's inject is lazy, so findNavController() runs on first access, which happens in
     * setupRecyclerView after the view exists.
     */
    private val noCovidCard: SearchFieldViewModel by inject(qualifier = AppointmentTypes.getNoCovidVaccineType(),
            parameters = { parametersOf(findNavController()) })

    private val vaccineCard: SearchFieldViewModel by inject(qualifier = AppointmentTypes.getVaccineAppointmentType(),
            parameters = { parametersOf(findNavController()) })

    private val careCard: SearchFieldViewModel by inject(qualifier = AppointmentTypes.getRetailAppointmentType(),
            parameters = { parametersOf(findNavController()) })
    private val vaccineDetails: AppointmentType by inject(
            qualifier = AppointmentTypes.getVaccineItemAppointmentType())

    private val careDetails: AppointmentType by inject(
            qualifier = AppointmentTypes.getRetailItemAppointmentType())
    private val noCovidDetails: LinkAppointmentType by inject(qualifier = AppointmentTypes.getNoCovidVaccineTypeAlt())
    private lateinit var binding: AppointmentTypeFragmentBinding

    // register the back handler
    private fun registerBackPressHandler() {
        val callback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                // Back goes to the delegated action rather than popping this fragment.
                findNavController().navigate(
                        AppointmentTypeFragmentDirections.toDelegatedAction())
            }
        }
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed and
        // added again on each new view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    private fun enableAppointmentTypeCards() {
        LogManager.getInstance().logInfo("AppointmentTypeFragment: Enabling appointment types screen cards")
        val adapter = binding.recyclerView.adapter as AppointmentTypeCardAdapter
        val clinics = navArgs.clinics

        vaccineDetails.setOnOpenDestination(AppointmentTypeFragmentDirections.toRetailFragment(
                requireContext().getString(R.string.brand_name), "VACCINE_APPOINTMENT", clinics, null))
        careDetails.setOnOpenDestination(AppointmentTypeFragmentDirections.toRetailFragment(
                requireContext().getString(R.string.brand_name), "CARE_APPOINTMENT", clinics, null))

        vaccineDetails.setAnalyticsEvent(AppointmentTypeEvent.AppointmentVaccineButtonEvent())
        careDetails.setAnalyticsEvent(AppointmentTypeEvent.AppointmentCareButtonEvent())
        noCovidDetails.setAnalyticsEvent(AppointmentTypeEvent.VaccinesGovLinkEvent())

        // All three cards start hidden and are filled with their details marked false, so nothing
        // shows until the clinic check below decides which cards to enable.
        adapter.setVisible(vaccineCard, false)
        vaccineCard.setItemDetails(vaccineDetails, false)
        adapter.setVisible(noCovidCard, false)
        noCovidCard.setItemDetails(noCovidDetails, false)
        adapter.setVisible(careCard, false)
        careCard.setItemDetails(careDetails, false)

        // Set true here and reset to false only in enableRetailCard, so it stays true until the
        // care card is shown.
        appointmentTypeViewModel.isSelected = true

        val vaccineClinics = retailTimeSlotService.filterVaccineClinics(clinics.toList())

        // find the nearest clinics and query their slot endpoint to see if they have an open slot;
        // the first result picks the no-covid or the vaccine card, the care card is enabled when the stream ends
        disposables.e(retailTimeSlotService.getClosestClinics(vaccineClinics, DashboardFragment.visitView).s {
            retailTimeSlotService.isOpen(it)
        }
                .observeOnMain()
                .k {
                    enableRetailCard(adapter)
                }.W(1).E().t({ handleCovidCheck(adapter, it) },
                        { handleLoadError(adapter, it) }))
    }

    /**
     * True shows the no-covid card, false shows the vaccine card; the analytics event records
     * which one was picked.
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
     * Runs from the stream callback above, separately from the first-result handling, so the care
     * card can appear alongside the vaccine or no-covid card.
     */
    private fun enableRetailCard(adapter: AppointmentTypeCardAdapter) {
        appointmentTypeViewModel.isSelected = false
        LogManager.getInstance().logInfo("AppointmentTypeFragment: Enabling Retail card")
        adapter.setVisible(careCard, true)
        careCard.setItemDetails(careDetails, true)
    }

    /**
     * On error the vaccine card is shown, and the analytics event is logged as if the no-covid
     * check came back false.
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

    override fun onDestroyView() {
        disposables.f()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.getInstance().logInfo("AppointmentTypeFragment: View Created.")
        binding.viewModel = appointmentTypeViewModel
        toolbarViewModel.setTitle(getString(R.string.appointment_type_title))
        toolbarViewModel.setBackVisible(true)
        toolbarViewModel.setSettingVisible(true)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val drawable = elroro.w2.a.e(requireContext(), R.drawable
                .spacer_dashboard_cards)
        // If the spacer drawable can't be loaded, no divider decoration is added.
        if (drawable != null) {
            val dividerItemDecoration = DividerItemDecoration(requireContext(),
                    DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(drawable)
            recyclerView.addItemDecoration(dividerItemDecoration)
        }
        val items = mutableListOf(vaccineCard, careCard, noCovidCard)
        // Display order comes from each card's order value, not from the list above.
        items.sortBy { it.order }
        // The adapter gets its own copy of the sorted list.
        recyclerView.adapter = AppointmentTypeCardAdapter(items.toMutableList())
        // Must run after the adapter is set, because enableAppointmentTypeCards casts
        // recyclerView.adapter to AppointmentTypeCardAdapter.
        enableAppointmentTypeCards()
        registerBackPressHandler()
    }
}
