/*
 * Runs the payment step of a booking flow. It chooses which payment sources to offer for the
 * current flow, collects insurance card photos, date of birth and gender, and checks a service
 * key. It then either books a retail or vaccine appointment or moves a virtual visit to its next
 * step. onViewCreated wires things in order: the flow goes into the payment view model, then the
 * binding presenter is set, then click listeners and the payment tabs are set up. Form state lives
 * in view models taken from scoped containers, and async requests are registered with the fragment
 * lifecycle.
 */
package com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.dna.core.ui.SpinnerDatePicker
import com.bradavel.dna.core.ui.SpinnerDatePickerDialog
import com.bradavel.healthapp.mvvm.analytics.RetailAnalyticEvent
import com.bradavel.healthapp.mvvm.analytics.tealium.MarketingAnalyticEvents
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import com.bradavel.healthapp.mvvm.util.apptentive.ApptentiveEvent
import elroro.app.setup.AuthViewModel
import elroro.auth.UserProfileProvider
import elroro.binding.setOnSafeClick
import elroro.binding2.PaymentInformationBinding
import elroro.dialogs.addCalendarEvent
import elroro.dialogs.fromZonedDateTime
import elroro.dialogs.getComponentScope
import elroro.dialogs.showAlertDialogRes
import elroro.dialogs.showErrorDialog
import elroro.dialogs.showMessageDialog
import elroro.dialogs.showSingleChoiceDialog
import elroro.events.RetailVisitView
import elroro.events.VirtualVisitView
import elroro.feedback.FeedbackEventLogger
import elroro.logging3.LogManager
import elroro.navigation.MainGraphDirections
import elroro.common.PatientRepository
import elroro.patientinfo.PatientInformationViewModel2
import elroro.paymentinfo.PaymentInformationFragmentArgs
import elroro.paymentinfo.PaymentInformationViewModel
import elroro.paymenttabs.PaymentTabAdapter
import elroro.signin.ListStateProvider
import elroro.summary.AppointmentSummary
import elroro.ui.hideKeyboard
import elroro.visit.VisitSummaryViewModel
import io.card.payment.CardIOActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.elroro.ElroRoSDK
import org.elroro.services.NetworkError
import org.elroro.services.models.InsurancePayer
import org.elroro.services.models.PatientDeclaration
import org.elroro.services.models.SelfPayment
import org.elroro.services.payment.PaymentService
import org.elroro.services.retail.RetailService
import org.elroro.services.retail.errors.AlreadyBookedAtSameTimeError
import org.elroro.services.retail.errors.FailedToBookError
import org.elroro.services.retail.errors.SomeoneElseHasBookedError
import org.elroro.services.retail.errors.TimeSlotInPastError
import org.elroro.services.retail.models.RetailVisitInformation
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R

/**
 * Serves as the payment screen and also as a ListStateProvider, whose two overrides at the end of
 * the class supply navigation confirmation settings.
 */
class PaymentInformationFragment : Fragment(), ListStateProvider {
    private val toolbarViewModel: AuthViewModel by inject()

    private val userProfile: UserProfileProvider by inject()

    private val analyticClient: AnalyticClient by inject()

    private val retailService: RetailService by inject()

    private val flowArgs: PaymentInformationFragmentArgs by navArgs()

    /**
     * Resolved on first use from the SchedulingFlow scope, not at construction. It supplies who
     * the patient is (self or someone else), the contact field and the relationship used when
     * booking.
     */
    private val schedulingViewModel: PatientInformationViewModel2 by lazy {
        getComponentScope(this, AppScopes.SchedulingFlow).get<PatientInformationViewModel2>()
    }

    /**
     * Also taken lazily from the SchedulingFlow scope. It holds the flow, the loading and valid
     * flags, the chosen payment source and every form repository this screen reads and writes.
     */
    private val paymentViewModel: PaymentInformationViewModel by lazy {
        getComponentScope(this, AppScopes.SchedulingFlow).get<PaymentInformationViewModel>()
    }

    private val disposables = elroro.hs.a()

    lateinit var binding: PaymentInformationBinding

    /**
     * Request codes that tell onActivityResult which card side a scanner result belongs to: 100 is
     * the front and 200 is the back.
     */
    private val frontCardRequestCode = 100
    private val backCardRequestCode = 200
    /**
     * Passed to the card scanner intent as the unblurDigits extra.
     */
    private val unblurDigits = 4

    /**
     * Sets loading before the request starts. Every outcome clears it again:
     * showBookingConfirmation on success, or the error branch of scheduleRetailAppointment.
     */
    private fun beginBooking() {
        paymentViewModel.loading = true
        scheduleRetailAppointment()
    }

    private fun showDatePicker() {
        // The picker opens on the date already held by the date of birth field, so reopening it
        // starts from the last chosen value.
        val calendar = paymentViewModel.insuranceRepository.dateOfBirthField().toCalendar()

        val datePickerDialog =
            SpinnerDatePickerDialog(
                requireContext(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(
                    Calendar.DAY_OF_MONTH
                )
            )
        { view: SpinnerDatePicker, year: Int, month: Int, day: Int ->
            onDateSelected(
                view,
                year,
                month,
                day
            )
        }
        datePickerDialog.show()
    }

    private fun onDateSelected(view: SpinnerDatePicker, year: Int, month: Int, day: Int) {
        // The year, month and day are stored exactly as the picker reports them, with no
        // conversion between the callback and the field.
        paymentViewModel.insuranceRepository.dateOfBirthField().setDate(year, month, day)
    }

    private fun setupClickListeners() {

        // The Continue action depends on the flow. Retail and Vaccine both book right away,
        // Virtual goes through payment confirmation, and any other flow does nothing on tap.
        binding.btnContinue.setOnSafeClick {
            it.hideKeyboard()
            when (flowArgs.flow) {
                Flow.Retail -> beginBooking()
                Flow.Vaccine -> beginBooking()
                Flow.Virtual -> confirmPayment()
                else -> {
                }
            }
        }
        // Skipping the insurance card step goes straight to the flow's next destination without
        // validating or saving anything on this screen.
        binding.insuranceCardsInputForm.txtSkipStep.setOnSafeClick {
            findNavController().navigate(
                PaymentInfoFragmentDirections.factory.nextStep(
                    flowArgs.flow
                )
            )
        }

        // Both card outlines launch the same scanner. Only the request code differs, and
        // onActivityResult uses it to route the captured image to the front or the back slot.
        binding.insuranceCardsInputForm.viewFrontCardBorder.setOnSafeClick { launchCardScanner(frontCardRequestCode) }
        binding.insuranceCardsInputForm.viewBackCardBorder.setOnSafeClick { launchCardScanner(backCardRequestCode) }
        binding.serviceKeyInputForm.btnApplyServiceKey.setOnSafeClick {
            it.hideKeyboard()
            verifyServiceKey()
        }
        // The date of birth field is marked as touched before the picker opens (see
        // onDateFieldClicked), so validation treats it as visited even if the user cancels.
        binding.insuranceHolderForm.dateOfBirthInput.editText.setOnClickListener { onDateFieldClicked() }
        binding.insuranceHolderForm.genderInput.clickOverlay.setOnClickListener { onGenderFieldClicked() }
        // The gender field opens its chooser both on a click on its overlay and whenever its text
        // field gains focus, for example by keyboard navigation.
        binding.insuranceHolderForm.genderInput.editText.setOnFocusChangeListener { view, hasFocus ->
            onGenderFieldFocusChanged(
                hasFocus
            )
        }
    }

    private fun onDateFieldClicked() {
        paymentViewModel.insuranceRepository.dateOfBirthField().markTouched()
        showDatePicker()
    }

    private fun onGenderFieldClicked() {
        showGenderDialog()
    }

    private fun onGenderFieldFocusChanged(hasFocus: Boolean) {
        // if view received focus, show gender dialog
        if (hasFocus)
            showGenderDialog()
    }

    private fun setupPaymentTabs() {
        // The adapter's callback stores the chosen tab's source in paymentSource. The booking
        // analytics in scheduleRetailAppointment report that value later.
        PaymentTabAdapter.setup(binding.recyclerTabs) {
            paymentViewModel.paymentSource = it
        }
        // If the RecyclerView does not hold a PaymentTabAdapter after setup, no sources are added
        // and the valid flag is left as it was.
        val adapter = (binding.recyclerTabs.adapter as? PaymentTabAdapter) ?: return
        when (flowArgs.flow) {
            // The Virtual flow offers four sources: insurance, card, coupon and form. Insurance
            // payers are fetched here, so the payer list fills in asynchronously after the tabs
            // appear.
            Flow.Virtual -> {
                LogManager.instance.logDebug("PaymentInformationFragment: virtual payment.")
                loadInsurancePayers()
                adapter.addPaymentSource(
                    paymentViewModel.insuranceRepository,
                    true
                )
                adapter.addPaymentSource(
                    paymentViewModel.stripeRepository,
                    true
                )
                adapter.addPaymentSource(
                    paymentViewModel.couponRepository,
                    true
                )
                adapter.addPaymentSource(
                    paymentViewModel.formRepository,
                    false
                )
            }
            // Retail and Vaccine each offer only the base and form repositories, with the same
            // flags.
            Flow.Retail -> {
                LogManager.instance.logDebug("PaymentInformationFragment: retail payment")
                adapter.addPaymentSource(
                    paymentViewModel.baseRepository,
                    false
                )
                adapter.addPaymentSource(
                    paymentViewModel.formRepository,
                    true
                )
            }
            Flow.Vaccine -> {
                LogManager.instance.logDebug("PaymentInformationFragment: Vaccine retail payment")
                adapter.addPaymentSource(
                    paymentViewModel.baseRepository,
                    false
                )
                adapter.addPaymentSource(
                    paymentViewModel.formRepository,
                    true
                )
            }
            else -> {}
        }
        // Validity is computed once, right after the sources are added and before refresh. Later
        // changes depend on whatever updates paymentViewModel.valid elsewhere.
        paymentViewModel.valid = adapter.isValid()
        adapter.refresh()
    }

    private fun strikeThroughSkipText() {
        // OR-ing in the strike-through flag keeps any paint flags the text view already has.
        binding.serviceKeyInputForm.txtOriginalPrice.paintFlags =
            binding.serviceKeyInputForm.txtOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun showBookingConfirmation() {
        // Shows a non-cancelable confirmation (last argument false) with two exits. Continue moves
        // to the flow's next step and keeps the booking scopes open. Add to calendar writes an
        // event, closes the booking scopes and returns home.
        activity?.showAlertDialogRes(
            R.string.bx_retail_appointment_confirmed,
            null,
            R.string.continue_text,
            {
                findNavController().navigate(
                    PaymentInfoFragmentDirections.factory.nextStep(
                        flowArgs.flow
                    )
                )
            },
            R.string.bx_retail_appointment_add_to_calendar,
            {

                // The appointment summary is read from the RetailAppointmentFlow scope before
                // popBookingFlowStack closes that scope further down in this handler.
                val appointmentSummary =
                    getComponentScope(
                        this,
                        AppScopes.RetailAppointmentFlow
                    )
                        .get<AppointmentSummary>()

                val startTime = appointmentSummary.timeSlot.slotDateTime.fromZonedDateTime()
                // The end time is the start plus the slot length in milliseconds. For example, a
                // 30 minute slot adds 30 × 60 × 1000 = 1,800,000 ms.
                val endTime =
                    Date(startTime.time + appointmentSummary.timeSlot.durationInMins * 60 * 1000)

                val location = appointmentSummary.clinicAddress
                // The six instruction strings become the event notes, one per line, in the order
                // listed.
                val notes = listOf(
                    R.string.visit_summary_additional_instructions_subtitle1,
                    R.string.visit_summary_additional_instructions_subtitle2,
                    R.string.visit_summary_additional_instructions_subtitle3,
                    R.string.visit_summary_additional_instructions_subtitle4,
                    R.string.visit_summary_additional_instructions_subtitle5,
                    R.string.visit_summary_additional_instructions_subtitle6,
                ).joinToString("\n") { this.getString(it) }

                activity?.let {
                    it.addCalendarEvent(
                        startTime,
                        endTime,
                        getString(R.string.appointment_review_add_to_calender_info),
                        location,
                        notes
                    )
                }

                // The scopes are closed before navigating home, so later screens do not reuse this
                // booking's scoped view models or summary.
                popBookingFlowStack()
                findNavController().navigate(MainGraphDirections.toHome())
                get<FeedbackEventLogger>().logEvent(ApptentiveEvent.BooksRetailVisit)
            },
            false
        )
        // The loading flag is cleared as soon as the dialog is shown, not when the user picks an
        // option.
        paymentViewModel.loading = false
    }

    private fun launchCardScanner(requestCode: Int) {
        // The scanner is configured to return the captured card image, which onActivityResult
        // reads back. Only the image is used, with no card number data.
        val intent = Intent(context, CardIOActivity::class.java)
            .putExtra("io.card.payment.suppressManual", true)
            .putExtra("io.card.payment.hideLogo", true)
            .putExtra("io.card.payment.languageOrLocale", Locale.ENGLISH.language)
            .putExtra("io.card.payment.guideColor", Color.BLUE)
            .putExtra("io.card.payment.suppressConfirmation", true)
            .putExtra("io.card.payment.suppressScan", true)
            .putExtra("io.card.payment.returnCardImage", true)
            .putExtra("io.card.payment.unblurDigits", unblurDigits)
        startActivityForResult(intent, requestCode)
    }

    private fun verifyServiceKey() {
        val serviceKeyRepository = paymentViewModel.couponRepository
        // Validation starts before the request. Success applies the returned discount and failure
        // marks the key invalid. A missing key value is sent as an empty string.
        serviceKeyRepository.beginValidation()
        val paymentService = ElroRoSDK.paymentService
        val observer = paymentService.verifyCouponCode(serviceKeyRepository.manager.value() ?: "")
            .subscribe(
                { discountAmount: Double ->
                    LogManager.instance.logDebug("PaymentInformationFragment: service key verified successfully")
                    serviceKeyRepository.applyAmount(discountAmount)
                }, { error ->
                    LogManager.instance.logError(error, "PaymentInformationFragment: service key verification failed")
                    serviceKeyRepository.markInvalid()
                })
        lifecycle.addObserver(observer)
        // Clearing the coupon loading flag on dispose covers every way the request can end,
        // whether success, error or disposal with the lifecycle.
        observer.setOnDisposed { paymentViewModel.couponRepository.loading = false }
    }

    private fun confirmPayment() {
        // For a self-pay card, the card widget is attached to its repository and a US ZIP code is
        // required before validateForms runs, so the card's validation sees the widget as
        // configured.
        if (paymentViewModel.isSelfPayCard()) {
            binding.selfPayForm.cardInputWidget.setUsZipCodeRequired(true)
            paymentViewModel.stripeRepository.cardWidget = binding.selfPayForm.cardInputWidget
        }
        paymentViewModel.validateForms()
        // If no payment is valid, nothing happens. Insurance and service key payments move on at
        // once, and only a self-pay card waits for a card token to be created.
        if (paymentViewModel.hasValidPayment()) {
            if (paymentViewModel.isInsurance()) {
                navigateToNextStep()
            } else if (paymentViewModel.isSelfPayCard()) {
                paymentViewModel.loading = true
                val disposable = paymentViewModel.stripeRepository.createCardToken().y(
                    { onVirtualPaymentSuccess() },
                    {
                        // On token failure the loading flag is cleared and the user stays on this
                        // screen with an error dialog.
                        LogManager.instance.logError(
                            it,
                            "PaymentInformationFragment: Virtual self payment failed"
                        )
                        paymentViewModel.loading = false
                        activity?.showErrorDialog(
                            getString(R.string.bx_stripe_credit_card_validation_error)
                        )
                    }
                )
                disposables.e(disposable)
            } else if (paymentViewModel.isServiceKey()) {
                navigateToNextStep()
            }
        }
    }

    /**
     * Called only after the card token request succeeds. It clears loading before navigating so
     * the next screen does not start in a loading state.
     */
    private fun onVirtualPaymentSuccess() {
        LogManager.instance.logDebug("PaymentInformationFragment: Virtual self payment successful")
        paymentViewModel.loading = false
        navigateToNextStep()
    }

    private fun scheduleRetailAppointment() {
        val appointmentSummary = getComponentScope(this, AppScopes.RetailAppointmentFlow)
            .get<AppointmentSummary>()

        val patientRepository: PatientRepository = get()
        val visitSummaryViewModel =
            getComponentScope(this, AppScopes.SchedulingFlow).get<VisitSummaryViewModel>()
        // The base repository's payment() is called before the booking request is built. The
        // request itself carries a new, empty SelfPayment object.
        paymentViewModel.baseRepository.payment()
        val clinic = appointmentSummary.clinic
        val timeSlot = appointmentSummary.timeSlot
        // Demographics are looked up by the clinic's EHR system name and may be null. The
        // analytics calls below then fall back to an empty state and a null gender.
        val patientDemographics = patientRepository
            .demographicsFor(appointmentSummary.clinic.ehrSystemName)
        val selfPayment = SelfPayment()
        // The relationship is sent only when booking for someone else and is null otherwise. A
        // missing contact value is sent as an empty string.
        val visitInfo = RetailVisitInformation(
            visitSummaryViewModel.reasonForVisit(),
            if (schedulingViewModel.isSelf()) PatientDeclaration.Self else PatientDeclaration.Other,
            userProfile.email,
            schedulingViewModel.demographicsForm.contactField().value() ?: "",
            if (schedulingViewModel.isSomeoneElse())
                schedulingViewModel.getAccount().relationshipField()
                    .selected()
            else null
        )
        val ehrSystemName = appointmentSummary.clinic.ehrSystemName
        // Booking cannot proceed without a ElroRo patient. A missing one throws
        // IllegalArgumentException before any request is made.
        val patientElroRoPatient = patientRepository.elroRoPatient() ?: throw IllegalArgumentException(
            "patientElroRoPatient is required for scheduleRetailAppointment"
        )

        val observer = retailService.scheduleRetailAppointment(
            selfPayment,
            visitInfo,
            timeSlot,
            ehrSystemName,
            patientElroRoPatient,
            patientRepository.actorPatient(),
        )
            .subscribe({
                val sdf =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.getDefault())

                // On success, two analytics events are sent: the visit confirmation with clinic,
                // payment source, state, gender and declaration, and the marketing schedule event.
                // Then the confirmation dialog opens.
                analyticClient.log(
                    RetailAnalyticEvent.VisitConfirmed(
                        clinic.departmentName,
                        paymentViewModel.paymentSource,
                        patientDemographics?.addresses?.firstOrNull()?.state ?: "",
                        patientDemographics?.gender,
                        schedulingViewModel.declaration
                    ),
                    AnalyticDestination.CEP_AND_CUSTOMER
                )

                LogManager.instance.logDebug(
                    "PaymentInformationFragment: Retail appointment booking successful."
                )

                analyticClient.log(
                    MarketingAnalyticEvents.ScheduleAppointment(),
                    AnalyticDestination.MARKETING_ANALYTICS
                )

                showBookingConfirmation()
            }, { error ->
                LogManager.instance.logError(
                    error,
                    "PaymentInformationFragment: scheduleRetailAppointment failed from ElroRo"
                )

                // The failure event carries the same clinic, payment source, state, gender and
                // declaration fields as the success event, so the two outcomes can be compared.
                analyticClient.log(RetailAnalyticEvent.VisitUnsuccessful(
                    clinic.departmentName,
                    paymentViewModel.paymentSource,
                    patientDemographics?.addresses?.firstOrNull()?.state ?: "",
                    patientDemographics?.gender,
                    schedulingViewModel.declaration))

                paymentViewModel.loading = false
                // Whichever error message is shown, dismissing the dialog goes to the
                // booking-failed destination rather than back to this screen.
                val onOkayClick =
                    {
                        findNavController().navigate(
                            PaymentInfoFragmentDirections.factory.bookingFailed()
                        )
                    }

                // Known retail booking errors map to their own messages, and any other error gets
                // the generic one. For example, a TimeSlotInPastError shows the time-slot-in-past
                // string.
                val errorRes = when (error) {
                    is SomeoneElseHasBookedError -> R.string.bx_appointment_someone_else_has_booked
                    is AlreadyBookedAtSameTimeError -> R.string.bx_appointment_already_booked
                    is FailedToBookError -> R.string.bx_appointment_failed_to_book
                    is NetworkError.ServiceUnavailableError -> R.string.bx_appointment_unconfirmed_error
                    is TimeSlotInPastError -> R.string.bx_appointment_timeslot_in_past
                    else -> R.string.error_unexpected_message
                }

                activity?.showMessageDialog(
                    null, errorRes, R.string.continue_text,
                    onOkayClick
                )
            })
        lifecycle.addObserver(observer)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with no data, or with no captured image, are ignored. Request codes other than
        // the two card codes are also ignored.
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            val cardImage = CardIOActivity.getCapturedCardImage(data) ?: return
            LogManager.instance.logDebug("PaymentInformationFragment: Insurance card image captured successfully!")
            when (requestCode) {
                // Each captured bitmap is wrapped with this fragment's resources and stored as the
                // front or back image of the base repository.
                frontCardRequestCode -> paymentViewModel.baseRepository.setFrontImage(
                    BitmapDrawable(
                        this@PaymentInformationFragment.resources,
                        cardImage
                    )
                )

                backCardRequestCode -> paymentViewModel.baseRepository.setBackImage(
                    BitmapDrawable(
                        this@PaymentInformationFragment.resources,
                        cardImage
                    )
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A page view event is logged on each view creation for Retail and Virtual only. Vaccine
        // and other flows log nothing here.
        when (flowArgs.flow) {
            Flow.Retail ->
                analyticClient.log(
                    RetailVisitView.PaymentView(),
                    AnalyticDestination.CEP_AND_CUSTOMER
                )
            Flow.Virtual ->
                analyticClient.log(
                    VirtualVisitView.PaymentView(),
                    AnalyticDestination.CEP_AND_CUSTOMER
                )
            else -> {}
        }
        binding = PaymentInformationBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        disposables.f()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.instance.logDebug("PaymentInformationFragment: View Created.")
        // The toolbar title is set inside apply, and then the toolbar's loading flag is set to
        // true on the same object.
        toolbarViewModel
            .apply { message = getString(R.string.bx_payment_information_toolbar_title) }
            .loading = true
        // The flow and child payment flag must be set before setPresenter, so the bound layout and
        // setupPaymentTabs see the current flow.
        paymentViewModel.apply {
            flow = flowArgs.flow
            stripeRepository.childPayment = schedulingViewModel.isSomeoneElse()
        }
        binding.setPresenter(paymentViewModel)

        // Retail and Vaccine bookings relabel the button to confirm and show the retail notice.
        if (flowArgs.flow == Flow.Retail || flowArgs.flow == Flow.Vaccine) {
            binding.btnContinue.setText(R.string.confirm)
            binding.retailNotice.visibility = View.VISIBLE
        }
        // Listeners are set up before the tabs. setupPaymentTabs reads the flow and fills the
        // adapter that the forms belong to.
        setupClickListeners()
        strikeThroughSkipText()
        setupPaymentTabs()
    }

    private fun popBookingFlowStack() {
        // Closes the three booking-related scopes. After this, scoped lookups in these scopes from
        // this fragment are no longer expected to work.
        getComponentScope(this, AppScopes.RetailFragment).close()
        getComponentScope(this, AppScopes.SchedulingFlow).close()
        getComponentScope(this, AppScopes.RetailAppointmentFlow).close()
    }

    private fun loadInsurancePayers() {
        paymentViewModel.insuranceRepository.loading = true
        val paymentService: PaymentService = ElroRoSDK.paymentService
        // Payers are requested for the tenant named in the app's resources. Loading is cleared on
        // both success and error, but the payer list is filled only on success.
        val observer = paymentService.getInsurancePayers(getString(R.string.tenant)).subscribe(
            { insurancePayers: List<InsurancePayer> ->
                LogManager.instance.logDebug("PaymentInformationFragment: Get insurance payers successful")
                paymentViewModel.insuranceRepository.loading = false
                paymentViewModel.insuranceRepository.payerField().setPayers(insurancePayers)
            }, { error ->
                LogManager.instance.logError(error, "PaymentInformationFragment: Get insurance payers error")
                paymentViewModel.insuranceRepository.loading = false
            })
        lifecycle.addObserver(observer)
    }

    private fun navigateToNextStep() {
        // Used for both virtual and insurance paths. The destination depends only on the flow
        // passed in the fragment's arguments.
        findNavController().navigate(
            PaymentInfoFragmentDirections.factory.nextStep(
                flowArgs.flow
            )
        )
    }

    private fun showGenderDialog() {
        activity?.let { fragmentActivity ->
            val items = paymentViewModel.insuranceRepository.genderField().options().map { it.label() }
            fragmentActivity.showSingleChoiceDialog(
                items, resources.getString(R.string.bx_gender_hint)
            ) { position: Int ->
                paymentViewModel.insuranceRepository.genderField().select(position)
            }
        }
    }

    /**
     * Always reports that leaving these pages needs confirmation.
     */
    override fun isConfirmationRequired(): Boolean {
        return true
    }

    /**
     * Returns a string resource id, the home-navigation confirmation text for booking pages,
     * rather than a count of items.
     */
    override fun getCount(): Int {
        return R.string.bx_navigation_to_home_confirmation_from_booking_pages
    }
}
