/*
 * Collects patient details for a booking flow, either for the signed-in user or for someone else,
 * checks them, and then registers the patient before moving to the next step. Tapping Continue
 * validates the form, resolves the target EHR system for the current flow, and then takes one of
 * two paths: it links demographics through the PIMS service and then fetches the patient, or it
 * fetches the patient directly. A patient is then found or created and the fragment navigates
 * onward. Form state, the loading flag, the selected declaration and the EHR name all live in the
 * shared PatientInfoViewModel, while AppUtils keeps saved patient objects and demographics. Every
 * failure along this chain clears loading and shows the same unexpected-error dialog.
 */
package com.bradavel.praia_sdk_android.ui.demographics.patientinformation

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.healthapp.mvvm.analytics.RetailAnalyticEvent
import elroro.events.RetailVisitView
import elroro.events.VirtualVisitEvent
import elroro.events.VirtualVisitView
import com.bradavel.praia_sdk_android.dal.exts.applyCompletableSchedulers
import com.bradavel.praia_sdk_android.dal.exts.observeOnMainThread
import com.bradavel.praia_sdk_android.dal.exts.subscribeOnIo
import com.bradavel.praia_sdk_android.databinding.FragmentPatientInformationBinding
import com.bradavel.praia_sdk_android.dna.core.extensions.hideKeyboard
import elroro.patientinfo.PatientInformationFragmentArgs
import com.bradavel.praia_sdk_android.dna.core.extensions.scrollIntoView
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.enums.VisibilityState
import com.bradavel.praia_sdk_android.dna.core.ui.DatePickerDialog
import com.bradavel.praia_sdk_android.dna.core.ui.SpinnerDatePicker
import com.bradavel.praia_sdk_android.exts.koinScope
import com.bradavel.praia_sdk_android.exts.localDateToDate
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.exts.showItemListDialog
import com.bradavel.praia_sdk_android.exts.toRxSingle
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.pims.PimsService
import com.bradavel.praia_sdk_android.services.pims.models.DemographicsEvidence
import com.bradavel.praia_sdk_android.services.pims.models.PimsDemographics
import com.bradavel.praia_sdk_android.ui.common.BaseBookingFragment
import com.bradavel.praia_sdk_android.ui.common.BookingNavigationHost
import com.bradavel.praia_sdk_android.ui.common.tabs.TabsAdapter
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import com.bradavel.praia_sdk_android.ui.scheduling.PatientDeclaration
import com.bradavel.praia_sdk_android.ui.virtualvisit.landing.VirtualLandingController
import com.bradavel.praia_sdk_android.ui.scheduling.viewmodels.SchedulingSummaryViewModel
import com.bradavel.praia_sdk_android.util.AppUtils
import com.seatgeek.placesautocomplete.DetailsCallback
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView
import com.seatgeek.placesautocomplete.model.Place
import com.seatgeek.placesautocomplete.model.PlaceDetails
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.elroro.dal.DataObserver
import org.elroro.services.patient.PatientService
import org.elroro.services.patient.models.PatientDemographics
import org.elroro.services.practices.PracticeService
import org.elroro.services.virtualvisit.models.VirtualPractice

/**
 * Hosts the patient information step for the Retail, Virtual and Vaccine flows. Which flow is
 * active comes from the navigation arguments, and each handler branches on it.
 */
internal class PatientInformationFragment : BaseBookingFragment(), BookingNavigationHost {

    /**
     * Assigned in onCreateView. Every listener and helper below reads views through it, so none of
     * them may run before the view is inflated.
     */
    internal lateinit var binding: FragmentPatientInformationBinding
    /**
     * Starts false and becomes true after the first tab-selection callback. That first callback is
     * never tracked. Because this is a field, it stays true across later onResume calls.
     */
    private var analyticsEventSent = false

    /**
     * Pattern used when formatting a stored birthdate as evidence; for example 2 November 1985
     * becomes "1985-11-02".
     */
    private val DATE_PATTERN = "yyyy-MM-dd"

    private val navArgs: PatientInformationFragmentArgs by navArgs()

    /**
     * These Koin lookups run on first access, not at construction, so the fragment can be created
     * before the graph is ready.
     */
    private val toolbarController by lazy { KoinManager.getKoin().get<ToolbarController>() }
    private val appUtils by lazy { KoinManager.getKoin().get<AppUtils>() }
    private val authService by lazy { KoinManager.getKoin().get<AuthService>() }

    /**
     * Resolved lazily from the SchedulingFlow scope. It holds every form field, the declaration,
     * the loading flag, the EHR name and the patient state that this fragment reads and writes.
     */
    private val flowViewModel: PatientInfoViewModel by lazy {
        koinScope(AppScopes.SchedulingFlow).get()
    }
    /**
     * Provides the selected clinic, whose ehrSystemName is the EHR source for the Retail and
     * Vaccine flows.
     */
    private val schedulingViewModel: SchedulingSummaryViewModel by lazy {
        koinScope(AppScopes.RetailAppointmentFlow).get()
    }
    /**
     * Provides the selected region code, which is matched against the virtual practice's regions.
     */
    private val virtualLandingViewModel by lazy {
        koinScope(AppScopes.VirtualAppointmentFlow).get<VirtualLandingController>()
    }

    private val patientService by lazy { KoinManager.getKoin().get<PatientService>() }
    private val practiceService by lazy { KoinManager.getKoin().get<PracticeService>() }
    private val pimsService by lazy { KoinManager.getKoin().get<PimsService>() }
    /**
     * Holds the EHR-resolution and PIMS-link subscriptions so onDestroyView can cancel them
     * together.
     */
    private val disposables = CompositeDisposable()
    private val featureFlagService by lazy { KoinManager.getKoin().get<FeatureFlagService>() }

    /**
     * Throws IllegalArgumentException when the view model has no EHR name. createPatient calls
     * this, and it is only reached after resolveEhrSystemAndLink has stored a name.
     */
    private fun requireEhrSystemName(): String =
        flowViewModel.ehrSystemName ?: throw IllegalArgumentException("EHR system name required")

    /**
     * Leaving for home from this page asks the user to confirm first, using the message below.
     */
    override fun shouldConfirmExit(): Boolean = true

    override fun getExitMessage(): Int =
        R.string.bx_navigation_to_home_confirmation_from_booking_pages

    /**
     * Sends one view-analytics event per creation. Retail and Virtual each have their own event,
     * and Vaccine and any other flow send none.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        when (navArgs.flow) {
            Flow.Virtual -> AnalyticsTracker.trackScreenView(VirtualVisitView.DemographicsView())
            Flow.Retail -> AnalyticsTracker.trackScreenView(RetailVisitView.DemographicsView())
            else -> {}
        }

        // Inflated without a parent. The root is returned for the fragment's container to attach.
        binding = FragmentPatientInformationBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Runs before super so that pending subscriptions stop before the view is torn down.
        // clear() keeps the container usable when the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Runs on every resume, so the view model is reseeded with stored demographics and the tabs
     * are rebuilt each time the page comes back.
     */
    override fun onResume() {
        super.onResume()
        flowViewModel.setDemographics(getDemographicsForFlow())
        setupTabs()
    }

    /**
     * Wires all listeners first, then sets the flow, then binds the view model. setFlow runs
     * before the binding assignment so that bound expressions see the current flow.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogManager.getInstance().i("PatientInformationFragment: view created.")

        toolbarController.setTitle(getString(R.string.bx_patient_information_title))
        toolbarController.setBackButtonVisible(true)
        toolbarController.setNavigationVisible(true)

        setupFocusListeners()
        setupClickListeners()
        setupAddressAutocomplete()

        flowViewModel.setFlow(navArgs.flow)
        binding.viewModel = flowViewModel
    }

    /**
     * Wires the Continue button and the three list pickers. It ends by calling
     * setupClickListeners, which onViewCreated calls again. setOnClickListener replaces any
     * earlier listener, so the second call just reassigns the same handlers.
     */
    private fun setupFocusListeners() {
        binding.continueButton.setOnClickListener {
            it.hideKeyboard()
            // validate is invoked before isValid is read, so the check runs against the form as it
            // is at the moment of the tap.
            flowViewModel.validate()

            // When the form is invalid, the page scrolls to the first bad field and stops. No
            // network call starts and loading is never set.
            if (!flowViewModel.isValid) {
                scrollToInvalidField()
                return@setOnClickListener
            }

            resolveEhrSystemAndLink()
        }

        // The opener click and focus gained on the input both open the same picker, so reaching
        // the field by keyboard focus also opens it.
        binding.patientSection.primarySection.genderGroup.primaryGenderOpener.setOnClickListener {
            showGenderPicker()
        }
        binding.patientSection.primarySection.genderGroup.primaryGenderInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showGenderPicker()
        }

        binding.patientSection.relationshipGroup.relationshipOpener.setOnClickListener {
            showRelationshipPicker()
        }
        binding.patientSection.relationshipGroup.relationshipInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showRelationshipPicker()
        }

        binding.someoneElseSection.someoneElseGenderGroup.someoneElseGenderOpener.setOnClickListener {
            showSomeoneElseGenderPicker()
        }
        binding.someoneElseSection.someoneElseGenderGroup.someoneElseGenderInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showSomeoneElseGenderPicker()
        }

        setupClickListeners()
    }

    private fun setupClickListeners() {
        // The birthdate is marked touched before the dialog opens, so it counts as touched even if
        // the user dismisses the picker without choosing.
        binding.patientSection.primarySection.birthdateGroup.primaryBirthdateOpener.setOnClickListener {
            flowViewModel.primaryPatient.birthdate.markTouched()
            showPrimaryBirthdatePicker()
        }

        binding.someoneElseSection.someoneElseBirthdateGroup.someoneElseBirthdateOpener.setOnClickListener {
            flowViewModel.someoneElsePatient.birthdate.markTouched()
            showSomeoneElseBirthdatePicker()
        }
    }

    /**
     * Returns silently when the fragment is detached, because the dialog needs an activity.
     */
    private fun showGenderPicker() {
        val activity = activity ?: return
        val options = flowViewModel.primaryPatient.gender.items
        val labels = options.map { it.text }
        val title = resources.getString(R.string.bx_gender_hint)

        // The selected index maps straight back into options, because map keeps the order of the
        // labels.
        activity.showItemListDialog(labels, title) { selectedIndex ->
            flowViewModel.primaryPatient.gender.onItemSelected(selectedIndex)
        }
    }

    /**
     * Same pattern as the gender picker, applied to the someone-else relationship field.
     */
    private fun showRelationshipPicker() {
        val activity = activity ?: return
        val options = flowViewModel.someoneElsePatient.relationship.items
        val labels = options.map { it.text }
        val title = resources.getString(R.string.relationship_to_patient_hint)

        activity.showItemListDialog(labels, title) { selectedIndex ->
            flowViewModel.someoneElsePatient.relationship.onItemSelected(selectedIndex)
        }
    }

    /**
     * Same pattern as the primary gender picker, applied to the someone-else patient's gender.
     */
    private fun showSomeoneElseGenderPicker() {
        val activity = activity ?: return
        val options = flowViewModel.someoneElsePatient.gender.items
        val labels = options.map { it.text }
        val title = resources.getString(R.string.bx_gender_hint)

        activity.showItemListDialog(labels, title) { selectedIndex ->
            flowViewModel.someoneElsePatient.gender.onItemSelected(selectedIndex)
        }
    }

    /**
     * Attaches the tabs adapter with a selection callback, adds one tab for the primary patient
     * and one for someone else, and syncs the selected declaration into the view model.
     */
    private fun setupTabs() {
        val recyclerTabs = binding.recyclerTabs

        // Each selection stores the declaration first and then picks an analytics event from the
        // declaration and flow pair. Vaccine and other flows leave the event null, so nothing is
        // tracked for them.
        TabsAdapter.attachTo(recyclerTabs) {
            flowViewModel.setPatientDeclaration(it)

            var event: AnalyticEvent? = null
            when (it) {
                PatientDeclaration.Self -> when (navArgs.flow) {
                    Flow.Retail -> event = RetailAnalyticEvent.DemographicsMyself()
                    Flow.Virtual -> event = VirtualVisitEvent.DemographicsSelfEvent()
                    else -> {}
                }

                PatientDeclaration.SomeoneElse -> when (navArgs.flow) {
                    Flow.Retail -> event = RetailAnalyticEvent.DemographicsSomeoneElse()
                    Flow.Virtual -> event = VirtualVisitEvent.DemographicsOtherEvent()
                    else -> {}
                }
            }

            // The first callback only sets the flag. Only later selections with a non-null event
            // are tracked.
            if (analyticsEventSent && event != null) {
                AnalyticsTracker.track(event)
            }

            analyticsEventSent = true
        }

        // When the RecyclerView's adapter is not a TabsAdapter, no tabs are added and the
        // visibility state is left unchanged.
        val adapter = binding.recyclerTabs.adapter as? TabsAdapter ?: return

        // Both tabs start with hasError set to true.
        adapter.addTab(flowViewModel.primaryPatient, hasError = true)
        adapter.addTab(flowViewModel.someoneElsePatient, hasError = true)
        // Copies the adapter's current selection into the view model so the form and the tabs
        // agree before the first user tap.
        flowViewModel.setSelectedDeclaration(adapter.getSelectedDeclaration())

        // The view model is made visible before refresh so the redrawn tabs reflect the visible
        // state.
        flowViewModel.setVisibilityState(VisibilityState.Visible)
        adapter.refresh()
    }

    /**
     * For each address line-1 field, clearing it empties the line and dismisses the drop-down, and
     * picking a suggestion fetches its details to fill the address.
     */
    private fun setupAddressAutocomplete() {
        binding.patientSection.primarySection.addressGroup.line1Group.primaryAddressLine1Input.apply {
            setOnClearListener {
                onPrimaryAddressCleared()
            }
            setOnPlaceSelectedListener { place ->
                onPrimaryPlaceSelected(place)
            }
        }

        binding.someoneElseSection.someoneElseAddressGroup.someoneElseLine1Group.someoneElseAddressLine1Input.apply {
            setOnClearListener {
                onSomeoneElseAddressCleared()
            }
            setOnPlaceSelectedListener { place ->
                onSomeoneElsePlaceSelected(place)
            }
        }
    }

    /**
     * Builds a Single that emits either a VirtualPractice (Virtual flow) or the clinic's EHR name
     * String (Retail and Vaccine flows). Any other flow throws synchronously, before loading is
     * set.
     */
    private fun resolveEhrSystemAndLink() {
        val ehrObservable: Single<Any> = when (navArgs.flow) {
            // The virtual flow takes the EHR from the practice region matching the selected region
            Flow.Virtual -> practiceService.getVirtualPractice(getString(R.string.virtual_practice_id)).toRxSingle().map { it }

            // The retail and vaccine flows take the EHR from the selected clinic
            Flow.Retail -> Single.just(schedulingViewModel.clinic.ehrSystemName)

            // Vaccine uses the same clinic EHR source as Retail.
            Flow.Vaccine -> Single.just(schedulingViewModel.clinic.ehrSystemName)

            else -> throw IllegalArgumentException("Invalid flow")
        }

        // Subscribes on IO and observes on the main thread, because the result handlers touch
        // views and the view model.
        val ehrSingle = ehrObservable
            .subscribeOnIo()
            .observeOnMainThread()
        // Loading stays on until onPatientCreated or showUnexpectedErrorDialog turns it off.
        flowViewModel.setLoading(true)
        ehrSingle
            .subscribe(
                { result ->
                    when (result) {

                        is VirtualPractice -> {
                            // Picks the first practice region whose code equals the selected
                            // region code, or null when none match.
                            val targetEhrSystem = result.practiceRegions.firstOrNull {
                                it.regionCode == virtualLandingViewModel.regionId
                            }
                            // After the region is set, the EHR name is read back from the view
                            // model, and that value decides whether linking can go ahead.
                            flowViewModel.setVirtualPracticeRegion(targetEhrSystem)
                            val targetEhr = flowViewModel.ehrSystemName
                            LogManager.getInstance()
                                .i(
                                    "PatientInformationFragment: Virtual Flow and used VirtualPractice: " +
                                            "Target EHR System is `${targetEhr.orEmpty()}`"
                                )
                            // Set to true only when the view model returns a non-null EHR name.
                            // When it stays false, the user gets the error dialog and nothing is
                            // linked.
                            var isMatchFound = false
                            flowViewModel.ehrSystemName
                                ?.let { ehrSystemName ->
                                    isMatchFound = true
                                    linkOrUseDemographics(ehrSystemName)
                                }
                            if (!isMatchFound) {
                                LogManager.getInstance()
                                    .e(null, "PatientInformationFragment: Virtual Flow: Target EHR System is null. " +
                                            "Showing Unexpected Error dialog to the users.")
                                showUnexpectedErrorDialog()
                            }
                        }

                        is String -> {
                            // The clinic's EHR name is stored before linking, so
                            // requireEhrSystemName later succeeds in createPatient.
                            flowViewModel.setTargetEhrSystem(result)
                            LogManager.getInstance().i("PatientInformationFragment: Retail flow: Target EHR System is `$result`")
                            linkOrUseDemographics(result)
                        }
                    }
                },
                {
                    // Any error while resolving the EHR, including a failed practice lookup, ends
                    // here and clears loading through the dialog helper.
                    LogManager.getInstance().e(it, "PatientInformationFragment: Getting EHR system failed.")
                    showUnexpectedErrorDialog()
                }
            ).also {
                // Tracked so onDestroyView cancels it if the view goes away while the request is
                // pending.
                disposables.add(it)
            }
    }

    /**
     * Chooses among four cases. With stored demographics not yet linked to this EHR, it links
     * using evidence from them. With stored demographics already linked, it fetches the patient
     * directly. With no stored demographics but an edited form, it fetches with null. With
     * neither, it links using evidence built from the form.
     */
    private fun linkOrUseDemographics(ehrSystemName: String) {
        var hasDemographics = false
        flowViewModel.patientState.demographics?.let {
                demographics ->
            hasDemographics = true
            // Check demographics in different EHR
            if (!appUtils.hasLinkedDemographics(ehrSystemName)) {
                LogManager.getInstance().i(
                    "PatientInformationFragment: Patient demographics exists in different EHR, " +
                            "not in `$ehrSystemName`. Now calling linkWithDemographics with that EHR. Flow: ${navArgs.flow.name}"
                )
                // The stored demographics are passed along so that, after the link,
                // fetchElroRoPatient creates the patient from them rather than from the form.
                linkWithDemographics(ehrSystemName, PimsDemographics(demographics.toDemographicsEvidence()), demographics)

            } else {
                /*
                * Demographics exist in EHR, no need to call link.*/

                LogManager.getInstance().i(
                    "PatientInformationFragment: Patient demographics found in `$ehrSystemName`. " +
                            "No liking needed."
                )
                // No link call is made here. The stored demographics go straight to the patient
                // fetch.
                fetchElroRoPatient(demographics)
            }
        }

        // The flag tells whether the let block above ran, so this branch only handles the case
        // with no stored demographics.
        if (!hasDemographics) {
            if (flowViewModel.isDemographicsEdited()) {
                LogManager.getInstance()
                    .i(
                        "PatientInformationFragment: Patient demographics exist but edited. " +
                                "No linking needed. Refreshing the ElroRoPatient and " +
                                "Links with new demographics entered and `$ehrSystemName`."
                    )
                // Passing null makes fetchElroRoPatient build demographics from the linked
                // records through createPatientFromLinkedDemographics.
                fetchElroRoPatient(null)
            } else {
                LogManager.getInstance().i(
                    "PatientInformationFragment: New Patient. No Patient demographics exists in " +
                            "`$ehrSystemName`. Calling linkWithDemographics with new demographics entered."
                )
                // null is passed because there are no stored demographics. After the link,
                // creation goes through the linked-demographics path.
                linkWithDemographics(ehrSystemName, PimsDemographics(buildNewDemographicsEvidence()), null)
            }

        }

    }

    /**
     * Seeds the dialog with the current birthdate's calendar. Calendar.MONTH is zero-based and is
     * passed unchanged back into setDate.
     */
    private fun showPrimaryBirthdatePicker() {
        val calendar = flowViewModel.primaryPatient.birthdate.calendar
        DatePickerDialog(
            requireContext(),
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ) { picker, year, month, day ->
            onRetailBirthdateSet(picker, year, month, day)
        }.show()
    }

    /**
     * Same as the primary picker, but it reads and writes the someone-else patient's birthdate.
     */
    private fun showSomeoneElseBirthdatePicker() {
        val calendar = flowViewModel.someoneElsePatient.birthdate.calendar
        DatePickerDialog(requireContext(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)) { picker, year, month, day ->
            onSomeoneElseBirthdateSet(picker, year, month, day)
        }.show()
    }

    /**
     * Fetches the patient and continues only when it has at least one demographics link. The
     * patient is saved, then created either from the given demographics or from the linked ones.
     * An empty link list, or a failed fetch, shows the error dialog.
     */
    private fun fetchElroRoPatient(l: PatientDemographics?) {
        patientService.getPatient().subscribe(
            {
                LogManager.getInstance().i("PatientInformationFragment: ElroRo getPatient succeeded.")
                if (it.demographicsLinks.size > 0)
                    {
                        appUtils.saveElroRoPatient(it)
                        l?.let { demographics ->
                            val finalDemographics = if (demographics.email.isEmpty()) {
                                demographics.copy(email = authService.getEmail())
                            } else {
                                demographics
                            }
                            createPatient(finalDemographics)
                        } ?: kotlin.run {
                            createPatientFromLinkedDemographics()
                        }
                    }
                else{
                    LogManager.getInstance().e(null, "PatientInformationFragment: No Demographic links returned from ElroRo. We can't proceed from here. Showing Unexpected Error dialog to the users.")
                    showUnexpectedErrorDialog()
                }
            },
            {
                LogManager.getInstance().e(it, "PatientInformationFragment: Calling ElroRo to get Patient object failed. We can't proceed from here. Showing Unexpected Error dialog to the users.")
                showUnexpectedErrorDialog()

            }
        ).also { viewLifecycleOwner.lifecycle.addObserver(it) }
    }

    /**
     * Loading is cleared before the activity check, so the spinner stops even when no dialog can
     * be shown.
     */
    private fun showUnexpectedErrorDialog() {
        flowViewModel.setLoading(false)
        val activity = activity ?: return
        activity.showMaterialDialog(
            title = getString(R.string.bx_registration_error),
            message = getString(R.string.error_unexpected_message)
        )
    }

    /**
     * The picker argument is not used. Only year, zero-based month and day are stored.
     */
    private fun onRetailBirthdateSet(picker: SpinnerDatePicker?, year: Int, month: Int, day: Int) {
        flowViewModel.primaryPatient.birthdate.setDate(year, month, day)
    }

    private fun onPrimaryAddressCleared() {
        flowViewModel.primaryPatient.address.street1.value = null
        focusPrimaryAddressDelayed()
    }

    /**
     * Hides the keyboard right away, then dismisses the suggestion drop-down 100 ms later.
     */
    private fun focusPrimaryAddressDelayed() {
        // Hides the keyboard, then dismisses the suggestion drop-down after a short delay.
        val autocomplete = binding.patientSection.primarySection.addressGroup.line1Group.primaryAddressLine1Input
        autocomplete.hideKeyboard()
        // This Handler is bound to the calling thread's looper. These helpers are called from UI
        // callbacks, so the dismiss runs on that same thread.
        Handler()
            .postDelayed({ dismissPrimaryDropDown(autocomplete) }, 100)
    }

    private fun dismissPrimaryDropDown(autocomplete: PlacesAutocompleteTextView) {
        autocomplete.dismissDropDown()
    }

    /**
     * The details lookup is asynchronous. On failure the error is only logged and the address
     * fields are not touched.
     */
    private fun onPrimaryPlaceSelected(place: Place) {
        binding.patientSection.primarySection.addressGroup.line1Group.primaryAddressLine1Input
            .getDetailsFor(place, object : DetailsCallback {
                override fun onFailure(throwable: Throwable) {
                    LogManager.getInstance().e(throwable, "PatientInformationFragment: Failure on setupAddressAutocomplete for parentInputForm")
                }

                override fun onSuccess(details: PlaceDetails) {
                    // Fills the primary address fields from the place details, then closes the
                    // keyboard and the drop-down.
                    flowViewModel.primaryPatient.address.applyPlaceDetails(details)
                    focusPrimaryAddressDelayed()
                }
            })
    }

    private fun onSomeoneElseAddressCleared() {
        // Same as the primary clear handler, applied to the someone-else address.
        flowViewModel.someoneElsePatient.address.street1.value = null
        focusSomeoneElseAddressDelayed()
    }

    private fun focusSomeoneElseAddressDelayed() {
        // Hides the keyboard, then dismisses the suggestion drop-down after a short delay.
        val autocomplete = binding.someoneElseSection.someoneElseAddressGroup.someoneElseLine1Group.someoneElseAddressLine1Input
        autocomplete.hideKeyboard()
        Handler()
            .postDelayed({ dismissSomeoneElseDropDown(autocomplete) }, 100)
    }

    private fun dismissSomeoneElseDropDown(autocomplete: PlacesAutocompleteTextView) {
        autocomplete.dismissDropDown()
    }

    /**
     * Same flow as onPrimaryPlaceSelected, writing into the someone-else patient's address.
     */
    private fun onSomeoneElsePlaceSelected(place: Place) {
        binding.someoneElseSection.someoneElseAddressGroup.someoneElseLine1Group.someoneElseAddressLine1Input
            .getDetailsFor(place, object : DetailsCallback {
                override fun onFailure(throwable: Throwable) {
                    LogManager.getInstance().e(throwable, "PatientInformationFragment: Failure on setupAddressAutocomplete for someoneElseInputForm")
                }

                override fun onSuccess(details: PlaceDetails) {
                    flowViewModel.someoneElsePatient.address.applyPlaceDetails(details)
                    focusSomeoneElseAddressDelayed()
                }
            })
    }

    /**
     * The picker argument is not used. Only the date parts reach the someone-else birthdate.
     */
    private fun onSomeoneElseBirthdateSet(picker: SpinnerDatePicker?, year: Int, month: Int, day: Int) {
        flowViewModel.someoneElsePatient.birthdate.setDate(year, month, day)
    }

    /**
     * Returns the view for the first failing field, or null. In someone-else mode that patient is
     * checked first, so an invalid someone-else phone wins over an invalid primary first name. The
     * primary patient is checked only when every someone-else check passes.
     */
    private fun findFirstInvalidView(): View? {
        var invalidInput: View? = null

        if (flowViewModel.isSomeoneElse()) {
            val otherPatient = flowViewModel.someoneElsePatient

            invalidInput = when {
                !otherPatient.firstName.isValid ->
                    binding.someoneElseSection.someoneElseFirstNameGroup.someoneElseFirstNameInput

                !otherPatient.lastName.isValid ->
                    binding.someoneElseSection.someoneElseLastNameGroup.someoneElseLastNameInput

                !otherPatient.birthdate.isValid ->
                    binding.someoneElseSection.someoneElseBirthdateGroup.someoneElseBirthdateOpener

                !otherPatient.gender.validate() ->
                    binding.someoneElseSection.someoneElseGenderGroup.someoneElseGenderLayout

                !otherPatient.phone.isValid ->
                    binding.someoneElseSection.someoneElsePhoneGroup.someoneElsePhoneInput

                // These SSN and address checks apply only when the patient has an SSN. When
                // hasNoSsn is true they are skipped and the relationship check comes next.
                !otherPatient.hasNoSsn() && !otherPatient.ssn.isValid ->
                    binding.someoneElseSection.someoneElseSsnGroup.someoneElseSsnInput

                !otherPatient.hasNoSsn() && !otherPatient.last4Ssn.isValid ->
                    binding.someoneElseSection.someoneElseLast4Group.someoneElseLast4Input

                !otherPatient.hasNoSsn() && !otherPatient.address.street1.isValid ->
                    binding.someoneElseSection.someoneElseAddressGroup.someoneElseLine1Group.someoneElseAddressLine1Input

                !otherPatient.hasNoSsn() && !otherPatient.address.city.isValid ->
                    binding.someoneElseSection.someoneElseAddressGroup.someoneElseCityGroup.someoneElseCityInput

                !otherPatient.hasNoSsn() && !otherPatient.address.state.isValid ->
                    binding.someoneElseSection.someoneElseAddressGroup.someoneElseStateGroup.someoneElseStateInput

                !otherPatient.hasNoSsn() && !otherPatient.address.zipCode.isValid ->
                    binding.someoneElseSection.someoneElseAddressGroup.someoneElsePostalCodeGroup.someoneElsePostalCodeInput

                !otherPatient.relationship.validate() ->
                    binding.patientSection.relationshipGroup.relationshipLayout

                else -> null
            }
        }

        // An invalid someone-else field short-circuits, so the primary checks never run.
        if (invalidInput != null) {
            return invalidInput
        }

        // The primary patient is checked in both modes, in the order the form lays it out.
        val primaryPatient = flowViewModel.primaryPatient

        invalidInput = when {
            !primaryPatient.firstName.isValid ->
                binding.patientSection.primarySection.firstNameGroup.primaryFirstNameInput

            !primaryPatient.lastName.isValid ->
                binding.patientSection.primarySection.lastNameGroup.primaryLastNameInput

            !primaryPatient.birthdate.isValid ->
                binding.patientSection.primarySection.birthdateGroup.primaryBirthdateInput

            !primaryPatient.gender.validate() ->
                binding.patientSection.primarySection.genderGroup.primaryGenderLayout

            !primaryPatient.last4Ssn.isValid ->
                binding.patientSection.primarySection.last4SsnGroup.primaryLast4SsnInput

            !primaryPatient.phone.isValid ->
                binding.patientSection.primarySection.phoneGroup.primaryPhoneInput

            !primaryPatient.address.street1.isValid ->
                binding.patientSection.primarySection.addressGroup.line1Group.primaryAddressLine1Input

            !primaryPatient.address.city.isValid ->
                binding.patientSection.primarySection.addressGroup.cityGroup.primaryCityInput

            !primaryPatient.address.state.isValid ->
                binding.patientSection.primarySection.addressGroup.stateGroup.primaryStateInput

            !primaryPatient.address.zipCode.isValid ->
                binding.patientSection.primarySection.addressGroup.postalCodeGroup.primaryPostalCodeInput

            else -> null
        }

        return invalidInput
    }

    /**
     * In someone-else mode, it finds or creates a dependent from the linked demographics for the
     * account email and ignores the argument. Otherwise it finds or creates the primary patient
     * from the argument.
     */
    private fun createPatient(demographics: PatientDemographics?) {
        val createPatientOperation = if (flowViewModel.isSomeoneElse())
                    patientService.findOrCreateDependentPatient(requireEhrSystemName(), flowViewModel.getLinkedDemographics(authService.getEmail()))
                else
                    patientService.findOrCreatePatient(requireEhrSystemName(), requireNotNull(demographics))


        // This subscription is registered as a lifecycle observer instead of going into
        // disposables, so onDestroyView's clear does not reach it.
        createPatientOperation.subscribe(
            {
                // On dependent success, the returned patient becomes the current patient, and the
                // dependent slot is set from what AppUtils already holds.
                if (flowViewModel.isSomeoneElse()){
                    LogManager.getInstance().i("PatientInformationFragment: Calling ElroRo findOrCreateDependentPatient succeeded!")
                    appUtils.setElroRoPatient(it)
                    val dependent = appUtils.getDependentPatient()
                    appUtils.setDependentPatient(dependent)
                }
                else {
                    LogManager.getInstance().i("PatientInformationFragment: Calling ElroRo findOrCreatePatient succeeded!")
                    // On self success, the patient is saved and set, and the dependent slot is
                    // cleared so no earlier dependent carries over.
                    appUtils.saveElroRoPatient(it)
                    appUtils.setElroRoPatient(it)
                    appUtils.setDependentPatient(null)
                }

                onPatientCreated()
            },
            {
                LogManager.getInstance().e(it,"PatientInformationFragment: Calling ElroRo to create patient (findOrCreatePatient) OR dependent patient (findOrCreateDependentPatient) failed.")
                onCreatePatientError(it)
            }
        ).also { lifecycle.addObserver(it) }
    }

    /**
     * Ends loading, refreshes the patient state with the stored virtual demographics, and
     * navigates. This is the only success exit.
     */
    private fun onPatientCreated() {
        flowViewModel.setLoading(false)
        val demographics = appUtils.getVirtualDemographics()
        flowViewModel.patientState.demographics = demographics
        navigateToNext()
    }

    private fun onCreatePatientError(throwable: Throwable) {
        LogManager.getInstance().e(throwable, "PatientInformationFragment: create patient error.")
        showUnexpectedErrorDialog()
    }

    /**
     * Passes the same flow forward so the next screen branches the same way.
     */
    private fun navigateToNext() {
        val d = PatientInformationFragmentDirections.actionNext(navArgs.flow)
        findNavController().navigate(d)
    }

    /**
     * Used when no demographics were passed in. The view model builds them for the signed-in
     * account's email.
     */
    private fun createPatientFromLinkedDemographics() {
        val demographics = flowViewModel.buildDemographicsForEmail(authService.getEmail())
        createPatient(demographics)
    }

    /**
     * Retail and Vaccine use the retail demographics saved for the clinic's EHR when they exist.
     * Every other case, including Retail or Vaccine without saved data, falls back to the virtual
     * demographics.
     */
    private fun getDemographicsForFlow(): PatientDemographics? {
        return if ((navArgs.flow == Flow.Retail || navArgs.flow == Flow.Vaccine) && appUtils.hasRetailDemographics(schedulingViewModel.clinic.ehrSystemName)) {
            LogManager.getInstance().i("PatientInformationFragment: Retail Visit flow")
            appUtils.getRetailDemographics(schedulingViewModel.clinic.ehrSystemName)
        } else {
            LogManager.getInstance().i("PatientInformationFragment: Virtual Visit flow")
            appUtils.getVirtualDemographics()
        }
    }

    private fun buildNewDemographicsEvidence(): DemographicsEvidence {

        val patient = flowViewModel.primaryPatient

        val aptLine = patient.address.street2.value?.let {
            if (it.isNotEmpty()) {
                ", ${patient.address.street2.value}"
            } else {
                ""
            }
        } ?: ""

        return DemographicsEvidence(
            firstName = patient.firstName.value ?: "",
            lastName = patient.lastName.value ?: "",
            streetAddress = "${patient.address.street1.value ?: ""}$aptLine",
            city = patient.address.city.value ?: "",
            state = patient.address.state.value ?: "",
            postalCode = patient.address.zipCode.value ?: "",
            country = getString(R.string.country),
            dateOfBirth = patient.birthdate.formattedBirthdate ?: "",
            last4SSN = if (patient.last4Ssn
                .requiredValue.isEmpty()
            ) mapStateToCode(patient.address.state.value ?: "") else patient.last4Ssn.requiredValue,
            gender = patient.gender.selectedGender.type,
            phoneNumber = patient.phone.value ?: "",
            email = authService.getEmail()
        )
    }

    /**
     * Replaces every occurrence of the ehrToBeModified resource string in the EHR name with
     * modifiedEhr, and links using the result. The patient demographics ride along unchanged to
     * the fetch that follows.
     */
    private fun linkWithDemographics(ehrSystem: String, pimsDemographics: PimsDemographics, patientDemographics: PatientDemographics?) {
        // Replace the part of the EHR system name that has to be modified before linking
        val ehr = ehrSystem.replace(getString(R.string.ehrToBeModified), getString(R.string.modifiedEhr))

        LogManager.getInstance().i("PatientInformationFragment: Calling PIM service linkWithDemographics using EhrSystem : `$ehr`")

        // A successful link continues to the patient fetch. A failure logs the EHR name used and
        // shows the error dialog.
        pimsService.linkWithDemographicsUsingEhrSystem(ehr, pimsDemographics)
            .applyCompletableSchedulers()
            .subscribe(
                {
                    onPimsLinkSucceeded(ehr, patientDemographics)
                },
                {
                    LogManager.getInstance().e(it, "PatientInformationFragment: Calling PIM service linkWithDemographics using EhrSystem : `$ehr` failed.")
                    showUnexpectedErrorDialog()
                }
            ).also {
                disposables.add(it)
            }
    }

    /**
     * The EHR argument is only used in the log. The demographics decide how the patient is later
     * created.
     */
    private fun onPimsLinkSucceeded(ehrSystem: String, patientDemographics: PatientDemographics?) {
        LogManager.getInstance().i("PatientInformationFragment: Calling PIM service linkWithDemographics using EhrSystem : `$ehrSystem` succeeded.")
        fetchElroRoPatient(patientDemographics)
    }

    /**
     * Builds evidence from stored demographics using only the first address. It needs at least one
     * address, because first() throws NoSuchElementException on an empty list.
     */
    private fun PatientDemographics.toDemographicsEvidence(): DemographicsEvidence {
        // SimpleDateFormat is not thread-safe, so a new formatter is created on each call and used
        // only here.
        val formatter = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())
        val birthday = formatter.format(birthdate.localDateToDate())
        /*
          When last4SSN is empty, a code derived from the address state is used instead
         */
        val apt = if (!addresses.first().line2.isNullOrEmpty()) {
            ", ${addresses.first().line2}"
        } else {
            ""
        }

        var last4SSnn: String
        // An empty last-4 SSN is replaced by the state-derived code, matching what
        // buildNewDemographicsEvidence does for new patients.
        if (last4SSN.isEmpty()) {
            last4SSnn = mapStateToCode(addresses.first().state)

        } else {
            last4SSnn = last4SSN
        }

        return DemographicsEvidence(
            firstName = name.given,
            lastName = name.family,
            streetAddress = "${addresses.first().line1}$apt",
            city = addresses.first().city,
            state = addresses.first().state,
            postalCode = addresses.first().postalCode,
            country = getString(R.string.country),
            dateOfBirth = birthday,
            last4SSN = last4SSnn,
            gender = gender.type,
            phoneNumber = homePhone.orEmpty(),
            email = authService.getEmail()
        )
    }

    /**
     * Does nothing when every field is valid. Otherwise it scrolls the page so the first invalid
     * view is shown.
     */
    private fun scrollToInvalidField() {
        findFirstInvalidView()?.let {
            binding.scrollPatientInformation.scrollIntoView(it)
        }
    }

    /**
     * Compares after uppercasing, so "ca", "Ca" and "CA" all return "0001". Every other state,
     * including "", returns "0000".
     */
    private fun mapStateToCode(state: String): String {
        return if (state.uppercase() == "CA") {
            "0001"
        } else {
            "0000"
        }
    }

}
