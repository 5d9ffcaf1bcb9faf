/*
 * Collects patient demographics for oneself or for someone else, then registers that patient
 * before moving to phone verification. Tapping next validates the form and, if it is valid, runs a
 * chain of calls. fetchEhrSystem resolves an EHR system name. linkPatientToNewEhr links the
 * demographics to that system only when the repository lacks them there. refreshPatient reloads
 * the patient, findOrCreatePatient stores the result in PatientRepository, and
 * completePatientSetup navigates on. The steps share state through the scoped
 * PatientInformationViewModel: ehrSystemName, catchmentArea, declarationType and currentPatient.
 * Every failure along the chain goes to showUnexpectedError, which turns loading off and shows a
 * dialog.
 */
package com.bradavel.healthapp.mvvm.ui.demographics.patientinformation

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.dna.core.mvvm.viewmodel.enums.VisibilityState
import com.bradavel.dna.core.ui.SpinnerDatePicker
import com.bradavel.dna.core.ui.SpinnerDatePickerDialog
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.healthapp.mvvm.analytics.RetailAnalyticEvent
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.services.pims.models.DemographicsEvidence
import com.bradavel.healthapp.mvvm.services.pims.models.PimsDemographics
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import com.bradavel.healthapp.mvvm.ui.scheduling.PatientDeclaration
import com.seatgeek.placesautocomplete.DetailsCallback
import com.seatgeek.placesautocomplete.model.PlaceDetails
import elroro.auth.UserAccount
import elroro.booking.PatientDeclarationItem
import elroro.databinding.PatientInformationBinding
import elroro.dialogs.fromLocalDate
import elroro.dialogs.getAppScope
import elroro.dialogs.showOkDialog
import elroro.dialogs.showSingleChoiceDialog
import elroro.dialogs.toSingle
import elroro.events.RetailVisitView
import elroro.events.VirtualVisitEvent
import elroro.events.VirtualVisitView
import elroro.logging3.LogManager
import elroro.patientinfo.PatientInformationFragmentArgs
import elroro.patientinfo.PatientInformationViewModel
import elroro.pims.PimsRepositoryContract
import elroro.common.PatientRepository
import elroro.signin.BaseFragment
import elroro.signin.ListStateProvider
import elroro.summary.AppointmentSummary
import elroro.toolbar.ToolbarViewModel
import elroro.ui.hideKeyboard
import elroro.ui.scrollToView
import elroro.util2.applySchedulers
import elroro.util2.observeOnMain
import elroro.util2.subscribeOnIo
import elroro.virtualvisit.viewmodel.RegionViewModel
import org.elroro.services.patient.PatientService
import org.elroro.services.patient.models.PatientDemographics
import org.elroro.services.virtualvisit.models.CatchmentArea
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Hosts two input forms, parentInputForm and someoneElseInputForm, switched by a tab list, and
 * drives the registration chain that starts from the next button.
 */
class PatientInformationFragment : BaseFragment(), ListStateProvider {

    lateinit var binding: PatientInformationBinding
    private val pimService: PimsRepositoryContract by inject()
    private val dateFormat: String = "yyyy-MM-dd"
    private val featureFlagService: FeatureFlagService by inject()
    private val navArgs: PatientInformationFragmentArgs by navArgs()
    private val toolbarViewModel: ToolbarViewModel by inject()
    private val patientRepository: PatientRepository by inject()
    private val userAccount: UserAccount by inject()
    /**
     * Resolved lazily from the SchedulingFlow app scope, so this fragment and anything else
     * resolving from that scope use one instance; fields set here, such as ehrSystemName, are read
     * later in the chain.
     */
    private val formViewModel: PatientInformationViewModel by lazy {
        getAppScope(AppScopes.SchedulingFlow).get<PatientInformationViewModel>()
    }
    private val disposables = elroro.hs.a()
    /**
     * Resolved from the virtual appointment scope; only getVisitState reads it, and only the
     * virtual branch of fetchEhrSystem calls that.
     */
    private val regionViewModel: RegionViewModel by lazy {
        getAppScope(AppScopes.VirtualAppointmentFlow).get<RegionViewModel>()
    }
    /**
     * Resolved from the retail appointment scope and read only on retail and vaccine paths,
     * because getPatientDemographicsOrNull short-circuits before touching it in other flows.
     */
    private val appointmentContext: AppointmentSummary by lazy {
        getAppScope(AppScopes.RetailAppointmentFlow).get<AppointmentSummary>()
    }
    private val analyticClient: AnalyticClient by inject()
    private val patientService: PatientService by inject()

    /**
     * Read from the account on every access, and used as the email on all demographics sent,
     * whatever email the demographics themselves hold.
     */
    private val declarantEmail: String get() = userAccount.email

    /**
     * Stays false until the tab callback first runs, which lets the initial tab selection go
     * unlogged.
     */
    private var declarationSelected = false

    /**
     * Logs a demographics view event each time the view is created, and only for the Virtual and
     * Retail flows; any other flow logs nothing.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Log Analytic Events when in Virtual or Retail flow.
        when (navArgs.flow) {
            Flow.Virtual -> {
                analyticClient.log(
                    VirtualVisitView.DemographicsView(),
                    AnalyticDestination.CEP_AND_CUSTOMER
                )
            }
            Flow.Retail -> {
                analyticClient.log(
                    RetailVisitView.DemographicsView(),
                    AnalyticDestination.CEP_AND_CUSTOMER
                )
            }
            else -> {}
        }
        // The binding must exist before onViewCreated and onResume, which both reach into it.
        binding = PatientInformationBinding.inflate(inflater)
        return binding.root
    }

    /**
     * disposables receives the subscriptions from fetchEhrSystem and linkWithPimDemographics, and
     * this call on it runs on every view teardown, which can happen while the fragment stays on
     * the back stack.
     */
    override fun onDestroyView() {
        disposables.f()
        super.onDestroyView()
    }

    /**
     * Prefill and tab setup run on every resume, not once, so returning to this screen reloads the
     * form from the repository.
     */
    override fun onResume() {
        super.onResume()
        // The demographics passed in depend on the flow and on whether the patient is linked to
        // the department's EHR system; null leaves the prefill to the view model.
        formViewModel.prefillForm(getPatientDemographicsOrNull())
        setupDeclarationSelector()
    }

    /**
     * Sets up the toolbar and listeners, then binds the view model after its flowState has been
     * set, so bound views see the current flow.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.getInstance().logInfo("PatientInformationFragment: view created.")

        toolbarViewModel.apply {
            setTitle(getString(R.string.bx_patient_information_title))
            showBackButton(true)
            showCloseButton(true)
        }

        setupInputListeners()
        setupBirthdateClickListeners()
        setupAddressAutocomplete()

        // flowState is assigned inside apply before setViewModel, so the binding never sees the
        // view model without a flow.
        binding.setViewModel(formViewModel.apply { flowState = navArgs.flow })
    }

    /**
     * Always asks for confirmation before leaving this page.
     */
    override fun requiresNavigationConfirmation(): Boolean = true

    override fun navigationConfirmationMessage(): Int =
        R.string.bx_navigation_to_home_confirmation_from_booking_pages

    /**
     * Builds self demographics from the form with the declarant email and sends them to
     * findOrCreatePatient; refreshPatient uses it when no stored demographics were passed.
     */
    private fun createPatientFromForm() {
        findOrCreatePatient(formViewModel.getSelfDemographics(declarantEmail))
    }

    /**
     * Rebuilt from the form on each read; the dependent branch of findOrCreatePatient sends this
     * instead of its argument.
     */
    private val demographics: PatientDemographics
        get() = formViewModel.getPatientDemographics(declarantEmail)

    /**
     * Lists the gender item names of parentInputForm and stores the chosen index back into that
     * field.
     */
    private fun showSelfGenderPicker() {
        // Returns without a dialog when the fragment has no activity.
        val context = activity ?: return
        val options = formViewModel.parentInputForm.gender.items.map { it.name }
        val title = resources.getString(R.string.bx_gender_hint)
        context.showSingleChoiceDialog(options, title) { index ->
            formViewModel.parentInputForm.gender.setSelectedIndex(index)
        }
    }

    /**
     * Opens the spinner picker on the date currently held by the self birthdate field.
     */
    private fun showSelfBirthdatePicker() {
        val c = formViewModel.parentInputForm.birthdate.getDate()
        // Calendar.MONTH is zero-based (January is 0), and the picker's monthOfYear is handed to
        // setDate unchanged.
        SpinnerDatePickerDialog(requireContext(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(
            Calendar.DAY_OF_MONTH)) { view, year, monthOfYear, dayOfMonth -> onSelfBirthdateSet(view, year, monthOfYear, dayOfMonth)}.show()
    }

    /**
     * Each birthdate button marks its field as touched before the picker opens, so validation
     * shows for that field even if the dialog is dismissed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupBirthdateClickListeners() {
        binding.parentSection.parentInputForm.birthdate.button.setOnClickListener {
            formViewModel.parentInputForm.birthdate.touch()
            showSelfBirthdatePicker()
        }
        binding.someoneElseInputForm.somebodyElseBirthdate.button.setOnClickListener {
            formViewModel.someoneElseInputForm.birthdate.touch()
            showSomeoneElseBirthdatePicker()
        }
    }

    /**
     * The picker view argument is not used; only year, month and day reach the form.
     */
    private fun onSelfBirthdateSet(view: SpinnerDatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        formViewModel.parentInputForm.birthdate.setDate(year, monthOfYear, dayOfMonth)
    }

    private fun onSomeoneElseBirthdateSet(view: SpinnerDatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        formViewModel.someoneElseInputForm.birthdate.setDate(year, monthOfYear, dayOfMonth)
    }

    private fun showSomeoneElseBirthdatePicker() {
        val c = formViewModel.someoneElseInputForm.birthdate.getDate()
        SpinnerDatePickerDialog(requireContext(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(
            Calendar.DAY_OF_MONTH)) { view, year, monthOfYear, dayOfMonth -> onSomeoneElseBirthdateSet(view, year, monthOfYear, dayOfMonth)}.show()
    }

    /**
     * Wires both street-address autocomplete views; clearing empties the bound text, and choosing
     * a place asks for its details, which a callback writes into the matching form.
     */
    private fun setupAddressAutocomplete() {
        binding.parentSection.parentInputForm.address.streetAddress.autocompleteAddress.apply {
            // Setting the text to null clears the street field in the model, then the keyboard and
            // dropdown are hidden.
            setOnClearListener {
                formViewModel.parentInputForm.address.streetAddress.text = null
                hideAutocomplete()
            }

            // The details arrive asynchronously through ParentAddressDetailsCallback, which fills
            // the whole parent address and not only the street.
            setOnPlaceSelectedListener { place ->
                binding.parentSection.parentInputForm.address.streetAddress.autocompleteAddress.getDetailsFor(
                    place,
                    ParentAddressDetailsCallback(this@PatientInformationFragment)
                )
            }
        }

        binding.someoneElseInputForm.address.streetAddress.autocompleteAddress.apply {
            setOnClearListener {
                formViewModel.someoneElseInputForm.address.streetAddress.text = null
                hideSomeoneElseAddressAutocomplete()
            }

            setOnPlaceSelectedListener { place ->
                binding.someoneElseInputForm.address.streetAddress.autocompleteAddress.getDetailsFor(
                    place,
                    SomeoneElseAddressDetailsCallback(this@PatientInformationFragment)
                )
            }
        }
    }

    /**
     * Hides the keyboard at once and dismisses the dropdown 100 ms later.
     */
    private fun hideAutocomplete() {
        binding.parentSection.parentInputForm.address.streetAddress.autocompleteAddress.run {
            hideKeyboard()
            // Handler() with no arguments posts to the current thread's looper, so the dismissal
            // runs on that thread after the delay.
            Handler().postDelayed({ dismissDropDown() }, 100)
        }
    }

    private fun hideSomeoneElseAddressAutocomplete() {
        binding.someoneElseInputForm.address.streetAddress.autocompleteAddress.run {
            hideKeyboard()
            Handler().postDelayed({ dismissDropDown() }, 100)
        }
    }

    /**
     * The next button is the only entry into the registration chain; gender and relationship
     * fields open pickers on a click or when their input layout gains focus.
     */
    private fun setupInputListeners() {
        binding.nextButton.setOnClickListener {
            it.hideKeyboard()
            // touch marks every field as touched so that validation errors show even for fields
            // the user never edited.
            formViewModel.touch()
            // An invalid form stops here and scrolls to the first bad field; nothing is sent.
            if (!formViewModel.isValid) {
                scrollToFirstInvalidField()
                return@setOnClickListener
            }

            // Starts the asynchronous chain; loading is turned on inside fetchEhrSystem.
            fetchEhrSystem()
        }

        binding.parentSection.parentInputForm.gender.button.setOnClickListener {
            showSelfGenderPicker()
        }
        // Focus also opens the picker, so tabbing onto the field behaves like a tap.
        binding.parentSection.parentInputForm.gender.inputLayout.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showSelfGenderPicker()
        }

        binding.parentSection.relationshipToPat.button.setOnClickListener {
            showRelationshipPicker()
        }
        binding.parentSection.relationshipToPat.inputLayout.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showRelationshipPicker()
        }

        binding.someoneElseInputForm.gender.button.setOnClickListener {
            showSomeoneElseGenderPicker()
        }
        binding.someoneElseInputForm.gender.inputLayout.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showSomeoneElseGenderPicker()
        }

        setupBirthdateClickListeners()
    }

    private fun showSomeoneElseGenderPicker() {
        val context = activity ?: return
        val options = formViewModel.someoneElseInputForm.gender.items.map { it.name }
        val title = resources.getString(R.string.bx_gender_hint)
        context.showSingleChoiceDialog(options, title) { index ->
            formViewModel.someoneElseInputForm.gender.setSelectedIndex(index)
        }
    }

    /**
     * The options and the selected index belong to someoneElseInputForm, although the button lives
     * in the parent section of the layout.
     */
    private fun showRelationshipPicker() {
        val context = activity ?: return
        val options = formViewModel.someoneElseInputForm.relationshipToPat.items.map { it.name }
        val title = resources.getString(R.string.relationship_to_patient_hint)
        context.showSingleChoiceDialog(options, title) { index ->
            formViewModel.someoneElseInputForm.relationshipToPat.setSelectedIndex(index)
        }
    }

    /**
     * Runs on each resume. It registers the tab callback, adds both forms as tabs, shares the tab
     * items with the view model, makes the section visible and refreshes the adapter.
     */
    private fun setupDeclarationSelector() {
        PatientDeclarationItem.setup(binding.recyclerTabs) {
            // Each tab change sets declarationType, which getDeclarantState and
            // getDeclarantPostalCode read to pick which address supplies state and zip.
            formViewModel.declarationType = it

            val event: AnalyticEvent? = when (it) {
                PatientDeclaration.Self -> {
                    when (navArgs.flow) {
                        Flow.Retail -> RetailAnalyticEvent.DemographicsMyself()
                        Flow.Virtual -> VirtualVisitEvent.DemographicsSelfEvent()
                        else -> null
                    }
                }
                PatientDeclaration.SomeoneElse -> {
                    when (navArgs.flow) {
                        Flow.Retail -> RetailAnalyticEvent.DemographicsSomeoneElse()
                        Flow.Virtual -> VirtualVisitEvent.DemographicsOtherEvent()
                        else -> null
                    }
                }
            }

            // The first selection is the initial tab, not a user choice, so it is not logged.
            if (declarationSelected && event != null) {
                analyticClient.log(event)
            }
            declarationSelected = true
        }

        // When the adapter is not a PatientDeclarationItem, setup stops here, leaving the tab
        // items unset and the visibility unchanged.
        val adapter = binding.recyclerTabs.adapter as? PatientDeclarationItem ?: return
        adapter.add(formViewModel.parentInputForm, true)
        adapter.add(formViewModel.someoneElseInputForm, true)

        // The view model keeps the same item list the adapter shows.
        formViewModel.declarationTabItems = adapter.items

        formViewModel.visibility = VisibilityState.Visible

        adapter.refresh()
    }

    /**
     * Finds or creates the ElroRo patient (or dependent patient) and stores it in the [PatientRepository].
     */
    private fun findOrCreatePatient(patientDemographics: PatientDemographics) {
        // Dependent patients are sent through findOrCreateDependentPatient with the form-built
        // demographics property, and other patients through findOrCreatePatient with the argument;
        // both read the EHR name via getPimsIdOrThrow, which throws before any request when it is
        // missing.
        val observer = (if (formViewModel.isDependent) {
            patientService.findOrCreateDependentPatient(getPimsIdOrThrow(), demographics)
        } else {
            patientService.findOrCreatePatient(getPimsIdOrThrow(), patientDemographics)
        }).subscribe({
            if (formViewModel.isDependent) {
                LogManager.getInstance().logInfo(
                    "PatientInformationFragment: Calling ElroRo findOrCreateDependentPatient succeeded!"
                )
                // assignDependent receives selectedPatient read back from the repository after
                // selectPatient, not the value returned by the request.
                patientRepository.selectPatient(it)
                patientRepository.assignDependent(patientRepository.selectedPatient)
            } else {
                LogManager.getInstance().logInfo(
                    "PatientInformationFragment: Calling ElroRo findOrCreatePatient succeeded!"
                )
                patientRepository.savePatient(it)
                patientRepository.selectPatient(it)
                patientRepository.assignDependent(null)
            }
            // Reached only after the repository has been updated, so completePatientSetup copies
            // the patient just stored.
            completePatientSetup()
        }, {
            LogManager.getInstance().logError(
                it,
                "PatientInformationFragment: Calling ElroRo to create patient (findOrCreatePatient) OR dependent patient (findOrCreateDependentPatient) failed."
            )
            // The error is logged here and again inside handleCreatePatientError before the dialog
            // shows.
            handleCreatePatientError(it)
        })
        // This subscription goes to lifecycle.a, whereas those in fetchEhrSystem and
        // linkWithPimDemographics go to disposables.
        lifecycle.a(observer)
    }

    /**
     * Logs the failure and shows the generic error dialog, which also clears loading.
     */
    private fun handleCreatePatientError(e: Throwable) {
        LogManager.getInstance().logError(e, "PatientInformationFragment: create patient error.")
        showUnexpectedError()
    }

    /**
     * Resolves the target EHR system: from the catchment area in the virtual flow,
     * from the appointment in the retail and vaccine flows.
     */
    private fun fetchEhrSystem() {
        // The Retail and Vaccine branches both take the department's ehrSystemName from
        // appointmentContext; any other flow throws here, before loading is turned on.
        val ehrSystemSource = when (navArgs.flow) {
            Flow.Virtual -> {
                patientService.getCatchmentArea(
                    getVisitState(),
                    getDeclarantState(),
                    getDeclarantPostalCode(),
                    getString(R.string.brand_name)
                ).toSingle()
            }
            Flow.Retail -> elroro.gs.p.n(appointmentContext.department.ehrSystemName)
            Flow.Vaccine -> elroro.gs.p.n(appointmentContext.department.ehrSystemName)
            else -> throw IllegalArgumentException("Invalid flow")
        }
        // The source runs on the IO scheduler and its result is observed on the main thread, so
        // the handlers below may touch views and the view model.
        val request = ehrSystemSource.subscribeOnIo().observeOnMain()
        // Loading stays on until completePatientSetup or showUnexpectedError turns it off at the
        // end of the chain.
        formViewModel.setLoading(true)
        // The result type decides the branch: a CatchmentArea stores the area and its ehrSystem,
        // while a String is the name itself; both continue into linkPatientToNewEhr.
        val disposable = request.t({ result: Any ->
            if (result is CatchmentArea) {
                formViewModel.catchmentArea = result
                formViewModel.ehrSystemName = result.ehrSystem
                LogManager.getInstance().logInfo(
                    "PatientInformationFragment: Virtual Flow and used CatchmentArea: Target EHR System is `${result.ehrSystem}`"
                )
                linkPatientToNewEhr(result.ehrSystem)
            } else if (result is String) {
                formViewModel.ehrSystemName = result
                LogManager.getInstance().logInfo(
                    "PatientInformationFragment: Retail flow: Target EHR System is `$result`"
                )
                linkPatientToNewEhr(result)
            }
        }, { error: Throwable ->
            LogManager.getInstance().logError(error, "PatientInformationFragment: Getting EHR system failed.")
            showUnexpectedError()
        })
        disposables.e(disposable)
    }

    /**
     * Reloads the ElroRo patient and its demographics links, then creates the patient
     * from the given demographics or, without them, from the form.
     */
    private fun refreshPatient(patientDemographics: PatientDemographics?) {
        // The patient must come back with at least one demographics link; with none, or on
        // failure, the chain ends in the error dialog.
        val observer = patientService.getPatient().subscribe({ elroRoPatient ->
            LogManager.getInstance().logInfo("PatientInformationFragment: ElroRo getPatient succeeded.")
            // Saving before findOrCreatePatient keeps the repository's links current for later
            // calls to hasDemographicsInEhr and isLinkedTo.
            if (elroRoPatient.demographicsLinks.size > 0) {
                patientRepository.savePatient(elroRoPatient)
                if (patientDemographics != null) {
                    // An empty email is replaced by the declarant's; for example, stored
                    // demographics with email "" are sent with userAccount.email.
                    val email = if (patientDemographics.email.isEmpty()) declarantEmail else patientDemographics.email
                    findOrCreatePatient(patientDemographics.copy(email = email))
                } else {
                    createPatientFromForm()
                }
            } else {
                LogManager.getInstance().logError(
                    message = "PatientInformationFragment: No Demographic links returned from ElroRo. We can't proceed from here. Showing Unexpected Error dialog to the users."
                )
                showUnexpectedError()
            }
        }, {
            LogManager.getInstance().logError(
                it,
                "PatientInformationFragment: Calling ElroRo to get Patient object failed. We can't proceed from here. Showing Unexpected Error dialog to the users."
            )
            showUnexpectedError()
        })
        // Tied to the view lifecycle's a, unlike findOrCreatePatient, which uses the fragment
        // lifecycle.
        viewLifecycleOwner.lifecycle.a(observer)
    }

    /**
     * Links the patient to the given EHR system, unless the demographics already exist there.
     */
    private fun linkPatientToNewEhr(ehrSystem: String) {
        // There are four cases. A current patient already in the EHR is refreshed with its
        // demographics, and a current patient missing there is linked first. Without a current
        // patient, an update refreshes from the form, while a new patient is linked with
        // form-built evidence.
        formViewModel.currentPatient.get()?.let { patientDemographics ->
            if (patientRepository.hasDemographicsInEhr(ehrSystem)) {
                LogManager.getInstance().logInfo(
                    "PatientInformationFragment: Patient demographics found in `$ehrSystem`. No liking needed."
                )

                refreshPatient(patientDemographics)
            } else {
                LogManager.getInstance().logInfo(
                    "PatientInformationFragment: Patient demographics exists in different EHR, not in `$ehrSystem`. Now calling linkWithDemographics with that EHR. Flow: ${navArgs.flow.name}"
                )

                // The evidence comes from the stored demographics and not the form; after linking,
                // refreshPatient receives those same demographics.
                linkWithPimDemographics(
                    ehrSystem,
                    PimsDemographics(toDemographicsEvidence(patientDemographics)),
                    patientDemographics
                )
            }
        } ?: run {
            // isUpdate with no current patient skips linking, and refreshPatient(null) falls back
            // to createPatientFromForm.
            if (formViewModel.isUpdate) {
                LogManager.getInstance().logInfo(
                    "PatientInformationFragment: Patient demographics exist but edited. No linking needed. Refreshing the ElroRoPatient and Links with new demographics entered and `$ehrSystem`."
                )

                refreshPatient(null)
            }
            else {
                LogManager.getInstance().logInfo(
                    "PatientInformationFragment: New Patient. No Patient demographics exists in `$ehrSystem`. Calling linkWithDemographics with new demographics entered."
                )

                // Passing null makes refreshPatient build the patient from the form after the link
                // succeeds.
                linkWithPimDemographics(
                    ehrSystem,
                    PimsDemographics(buildFormDemographics()),
                    null // new patient demographics
                )
            }
        }
    }

    /**
     * Final success step: clears loading and copies the repository's demographics into
     * currentPatient, which the next linkPatientToNewEhr call reads, before navigating.
     */
    private fun completePatientSetup() {
        formViewModel.setLoading(false)
        formViewModel.currentPatient.set(patientRepository.patientDemographics)
        navigateNext()
    }

    /**
     * Loading is cleared before the activity check, so even a detached fragment drops its loading
     * state.
     */
    private fun showUnexpectedError() {
        formViewModel.setLoading(false)
        // Without an activity, no dialog is shown.
        val context = activity ?: return
        context.showOkDialog(
            getString(R.string.bx_registration_error),
            getString(R.string.error_unexpected_message)
        )
    }

    /**
     * Builds PIM evidence from stored demographics. Only the first address is used, so an empty
     * address list makes first() throw NoSuchElementException.
     */
    private fun toDemographicsEvidence(demographics: PatientDemographics): DemographicsEvidence {
        // The birthdate is formatted as four-digit year, two-digit month and two-digit day, joined
        // by dashes.
        val dateOfBirth = SimpleDateFormat(dateFormat, Locale.getDefault())
            .format(fromLocalDate(demographics.birthdate))
        // A non-empty line2 is appended after a comma; for example, line1 "12 Main St" with line2
        // "Apt 4" becomes "12 Main St, Apt 4".
        val line2 = demographics.addresses.first().line2
        val unitNumber = if (line2.isNullOrEmpty()) "" else ", " + demographics.addresses.first().line2
        return DemographicsEvidence(
            demographics.name.given,
            demographics.name.family,
            demographics.addresses.first().line1 + unitNumber,
            demographics.addresses.first().city,
            demographics.addresses.first().state,
            demographics.addresses.first().postalCode,
            getString(R.string.country),
            dateOfBirth,
            if (demographics.last4SSN.isEmpty()) getDefaultSsnFor(demographics.addresses.first().state) else demographics.last4SSN,
            demographics.gender.type,
            demographics.homePhone ?: "",
            declarantEmail
        )
    }

    /**
     * Builds the same evidence from parentInputForm. Null field texts become empty strings, and
     * the unit number joins the street with a comma, like line2 in toDemographicsEvidence.
     */
    private fun buildFormDemographics(): DemographicsEvidence {
        val inputForm = formViewModel.parentInputForm
        val unitNumber = inputForm.address.unitNumber.text
        // A null or empty unit leaves the street as typed; for example, a street of "5 Oak Rd"
        // with unit "B" gives "5 Oak Rd, B".
        val formattedUnitNumber =
            if (unitNumber.isNullOrEmpty()) "" else ", " + inputForm.address.unitNumber.text
        return DemographicsEvidence(
            inputForm.first.text ?: "",
            inputForm.last.text ?: "",
            "${inputForm.address.streetAddress.text ?: ""}$formattedUnitNumber",
            inputForm.address.city.text ?: "",
            inputForm.address.state.text ?: "",
            inputForm.address.zipCode.text ?: "",
            getString(R.string.country),
            inputForm.birthdate.formattedDate ?: "",
            if (inputForm.ssn.textOrEmpty.isEmpty()) getDefaultSsnFor(inputForm.address.state.text ?: "") else inputForm.ssn.textOrEmpty,
            inputForm.gender.text ?: "",
            inputForm.phone.text ?: "",
            declarantEmail
        )
    }

    // Default last four SSN digits sent when none was entered.
    private fun getDefaultSsnFor(state: String): String {
        // The state is upper-cased first, so "ca" and "CA" give the same result; any other state,
        // including "", gets the else value.
        return when (state.uppercase(Locale.getDefault())) {
            "CA" -> "0001"
            else -> "0000"
        }
    }

    /**
     * Returns the name stored by fetchEhrSystem, so it must run after that request succeeds; with
     * null it throws IllegalArgumentException.
     */
    private fun getPimsIdOrThrow(): String {
        val pimsId = formViewModel.ehrSystemName
        if (pimsId === null) {
            throw IllegalArgumentException("EHR system name required")
        }
        return pimsId
    }

    /**
     * Links the demographics evidence to the EHR system through the PIM service and continues into
     * refreshPatient on success.
     */
    private fun linkWithPimDemographics(ehrSystem: String, pimsDemographics: PimsDemographics, patientDemographics: PatientDemographics?) {
        var mEhrSystem = ehrSystem
        // Every occurrence of the ehrToBeModified string resource in the name is replaced by the
        // modifiedEhr resource before the call; the value stored in the view model is not changed.
        mEhrSystem = mEhrSystem.replace(getString(R.string.ehrToBeModified), getString(R.string.modifiedEhr))

        LogManager.getInstance().logInfo(
            "PatientInformationFragment: Calling PIM service linkWithDemographics using EhrSystem : `$mEhrSystem`"
        )

        // applySchedulers is applied before y, which takes a success handler and an error handler.
        val disposable = pimService.linkWithDemographics(mEhrSystem, pimsDemographics).applySchedulers().y(
            {
                LogManager.getInstance().logInfo(
                    "PatientInformationFragment: Calling PIM service linkWithDemographics using EhrSystem : `$mEhrSystem` succeeded."
                )

                // Passes the stored demographics or null through, so refreshPatient chooses
                // between the stored data and the form.
                refreshPatient(patientDemographics)
            },
            {
                LogManager.getInstance().logError(
                    it,
                    "PatientInformationFragment: Calling PIM service linkWithDemographics using EhrSystem : `$mEhrSystem` failed."
                )
                showUnexpectedError()
            }
        )
        disposables.e(disposable)
    }

    /**
     * Passes the current flow on to the phone verification screen.
     */
    private fun navigateNext() {
        findNavController().navigate(PatientInformationFragmentDirections.openPhoneVerification(navArgs.flow))
    }

    /**
     * Fills someoneElseInputForm's address from the chosen place's details, then hides its
     * autocomplete; failures are only logged and leave the address as it was.
     */
    private class SomeoneElseAddressDetailsCallback(val fragment: PatientInformationFragment) : DetailsCallback {
        override fun onSuccess(details: PlaceDetails) {
            fragment.formViewModel.someoneElseInputForm.address.setAddress(details)
            fragment.hideSomeoneElseAddressAutocomplete()
        }

        override fun onFailure(failure: Throwable) {
            LogManager.getInstance().logError(
                failure,
                "PatientInformationFragment: Failure on setupAddressAutocomplete for someoneElseInputForm"
            )
        }
    }

    /**
     * Same as SomeoneElseAddressDetailsCallback, but for parentInputForm.
     */
    private class ParentAddressDetailsCallback(
        val fragment: PatientInformationFragment
    ) : DetailsCallback {
        override fun onSuccess(details: PlaceDetails) {
            fragment.formViewModel.parentInputForm.address.setAddress(details)
            fragment.hideAutocomplete()
        }
        override fun onFailure(failure: Throwable) {
            LogManager.getInstance().logError(
                failure,
                "PatientInformationFragment: Failure on setupAddressAutocomplete for parentInputForm"
            )
        }
    }

    /**
     * Picks the demographics used to prefill the form.
     */
    private fun getPatientDemographicsOrNull(): PatientDemographics? {
        // && binds tighter than ||. Outside the Retail and Vaccine flows, or when the patient is
        // not linked to the department's EHR system, the general demographics are used; for
        // example, a Retail flow with a linked patient takes getDemographicsFor that system.
        return if (navArgs.flow != Flow.Retail && navArgs.flow != Flow.Vaccine ||
            !patientRepository.isLinkedTo(appointmentContext.department.ehrSystemName)
        ) {
            LogManager.getInstance().logInfo("PatientInformationFragment: Virtual Visit flow")
            patientRepository.patientDemographics
        } else {
            LogManager.getInstance().logInfo("PatientInformationFragment: Retail Visit flow")
            patientRepository.getDemographicsFor(appointmentContext.department.ehrSystemName)
        }
    }

    /**
     * Read only in the Virtual flow, as the visit state for the catchment area lookup.
     */
    private fun getVisitState(): String = regionViewModel.visitState

    // When the other person is an adult, the parent's address is used.
    private fun getDeclarantState(): String {
        return when (formViewModel.declarationType) {
            PatientDeclaration.Self -> formViewModel.parentInputForm.address.state.text ?: ""
            PatientDeclaration.SomeoneElse -> if (formViewModel.someoneElseInputForm.isAdult) formViewModel.parentInputForm.address.state.textOrEmpty else formViewModel.someoneElseInputForm.address.state.textOrEmpty
        }
    }

    /**
     * Chooses the zip code by the same rule getDeclarantState uses for the state, with null text
     * as "".
     */
    private fun getDeclarantPostalCode(): String {
        return when (formViewModel.declarationType) {
            PatientDeclaration.Self -> formViewModel.parentInputForm.address.zipCode.textOrEmpty
            PatientDeclaration.SomeoneElse -> if (formViewModel.someoneElseInputForm.isAdult) formViewModel.parentInputForm.address.zipCode.textOrEmpty else formViewModel.someoneElseInputForm.address.zipCode.textOrEmpty
        }
    }

    /**
     * Scrolls only when some field is invalid; otherwise nothing moves.
     */
    fun scrollToFirstInvalidField() {
        findFirstInvalidField()?.let {
            binding.scrollPatientInformation.scrollToView(it)
        }
    }

    /**
     * Returns the view of the first invalid field in a fixed order: dependent fields first when
     * isDependent, then the parent form.
     */
    private fun findFirstInvalidField(): View? {
        // Email, last-four SSN and address fields of the other person are checked only when that
        // person is not an adult, matching the address choice in getDeclarantState.
        val someoneElseField: EditText? = if (formViewModel.isDependent) {
            val form = formViewModel.someoneElseInputForm
            when {
                !form.first.isValid -> binding.someoneElseInputForm.firstName.editText
                !form.last.isValid -> binding.someoneElseInputForm.lastName.editText
                !form.birthdate.isValid -> binding.someoneElseInputForm.somebodyElseBirthdate.editText
                !form.gender.isValid -> binding.someoneElseInputForm.gender.editText
                !form.phone.isValid -> binding.someoneElseInputForm.phoneNumber.editText
                !form.isAdult && !form.email.isValid -> binding.someoneElseInputForm.email.editText
                !form.isAdult && !form.ssn.isValid -> binding.someoneElseInputForm.lastFour.editText
                !form.isAdult && !form.address.streetAddress.isValid -> binding.someoneElseInputForm.address.streetAddress.autocompleteAddress
                !form.isAdult && !form.address.city.isValid -> binding.someoneElseInputForm.address.city.editText
                !form.isAdult && !form.address.state.isValid -> binding.someoneElseInputForm.address.state.editText
                !form.isAdult && !form.address.zipCode.isValid -> binding.someoneElseInputForm.address.zipCode.editText
                // The relationship field is checked last among dependent fields, and its view is
                // in the parent section.
                !form.relationshipToPat.isValid -> binding.parentSection.relationshipToPat.editText
                else -> null
            }
        } else {
            null
        }
        if (someoneElseField != null) {
            return someoneElseField
        }

        // The parent form is checked even for dependents once their own fields pass; here SSN is
        // checked before phone, unlike the dependent order.
        val parentInputForm = formViewModel.parentInputForm
        return when {
            !parentInputForm.first.isValid -> binding.parentSection.parentInputForm.firstName.editText
            !parentInputForm.last.isValid -> binding.parentSection.parentInputForm.lastName.editText
            !parentInputForm.birthdate.isValid -> binding.parentSection.parentInputForm.birthdate.editText
            !parentInputForm.gender.isValid -> binding.parentSection.parentInputForm.gender.editText
            !parentInputForm.ssn.isValid -> binding.parentSection.parentInputForm.lastFour.editText
            !parentInputForm.phone.isValid -> binding.parentSection.parentInputForm.phoneNumber.editText
            !parentInputForm.address.streetAddress.isValid -> binding.parentSection.parentInputForm.address.streetAddress.autocompleteAddress
            !parentInputForm.address.city.isValid -> binding.parentSection.parentInputForm.address.city.editText
            !parentInputForm.address.state.isValid -> binding.parentSection.parentInputForm.address.state.editText
            !parentInputForm.address.zipCode.isValid -> binding.parentSection.parentInputForm.address.zipCode.editText
            else -> null
        }
    }
}
