/*
 * Drives the payment step of the booking flow: it shows payment-source tabs whose pages come from
 * the shared PaymentInfoViewModel, then on Continue either books a retail or vaccine appointment
 * directly or validates a virtual-visit payment and moves to the visit summary. The view models
 * are resolved from Koin scopes, so other screens of the same scheduling flow see the same state,
 * such as the patient declaration, the reason for visit and the chosen time slot. Network calls
 * are RxJava subscriptions whose callbacks update loading flags, show dialogs or navigate.
 * Card-image scans go out through startActivityForResult and come back in onActivityResult, where
 * the request code picks the card side.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.ConfirmVisitEvent
import com.bradavel.healthapp.mvvm.analytics.RetailAnalyticEvent
import elroro.events.RetailVisitView
import elroro.events.VirtualVisitView
import com.bradavel.praia_sdk_android.databinding.FragmentPaymentInformationBinding
import com.bradavel.praia_sdk_android.dna.core.extensions.hideKeyboard
import com.bradavel.praia_sdk_android.dna.core.ui.DatePickerDialog
import com.bradavel.praia_sdk_android.dna.core.util.setSafeClickListener
import com.bradavel.praia_sdk_android.exts.koinScope
import com.bradavel.praia_sdk_android.exts.addToCalendar
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.exts.showItemListDialog
import com.bradavel.praia_sdk_android.exts.showTryAgainDialog
import com.bradavel.praia_sdk_android.exts.zonedDateTimeToDate
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.ui.common.BookingNavigationHost
import com.bradavel.praia_sdk_android.ui.common.tabs.TabsAdapter
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientInfoViewModel
import com.bradavel.praia_sdk_android.ui.scheduling.reasonforvisit.ReasonForVisitManager
import com.bradavel.praia_sdk_android.ui.scheduling.viewmodels.SchedulingSummaryViewModel
import com.bradavel.praia_sdk_android.util.AppUtils
import io.card.payment.CardIOActivity
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.elroro.ElroRoSDK
import org.elroro.services.NetworkError
import org.elroro.services.models.PatientDeclaration
import org.elroro.services.models.SelfPayment
import org.elroro.services.retail.RetailService
import org.elroro.services.retail.errors.AlreadyBookedAtSameTimeError
import org.elroro.services.retail.errors.FailedToBookError
import org.elroro.services.retail.errors.SomeoneElseHasBookedError
import org.elroro.services.retail.errors.TimeSlotInPastError
import org.elroro.services.retail.models.RetailVisitInformation
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PaymentInformationFragment : Fragment(), BookingNavigationHost {
    override fun shouldConfirmExit(): Boolean = true

    @StringRes
    override fun getExitMessage(): Int = R.string.bx_navigation_to_home_confirmation_from_booking_pages
    lateinit var binding: FragmentPaymentInformationBinding
    val navArgs by navArgs<PaymentInformationFragmentArgs>()
    /**
     * Resolved lazily from the global Koin container on first use, so it is not created until the
     * view calls it.
     */
    private val toolbarController: ToolbarController by lazy {
        KoinManager.koin.get()
    }
    private val authSessionManager: AuthService by lazy {
        KoinManager.koin.get()
    }
    private val retailService: RetailService by lazy { KoinManager.koin.get() }

    /**
     * Taken from the SchedulingFlow scope, so this instance is shared with other screens of the
     * same flow rather than owned by the fragment.
     */
    val viewModel: PaymentInfoViewModel by lazy {
        koinScope(AppScopes.SchedulingFlow).get()
    }

    val patientInfoViewModel: PatientInfoViewModel by lazy {
        koinScope(AppScopes.SchedulingFlow).get()
    }

    /**
     * Holds only the card-token subscriptions from submitVirtualPayment; the other requests are
     * added to the lifecycle as observers instead.
     */
    private val disposables = CompositeDisposable()

    // Request codes for the front and back insurance card scans
    private val frontCardRequestCode = 100
    private val backCardRequestCode = 200
    /**
     * Passed to card.io as the number of card digits to leave unblurred in the returned image.
     */
    private val unblurDigitCount = 4

    /**
     * Sets up the card widget before validate(), so validation of a self-pay card sees the widget
     * with a US ZIP code required. After validation the payment type picks the path: insurance and
     * service key go straight to the visit summary, while a card first needs a payment token. If
     * validation fails, or none of the three types applies, nothing happens.
     */
    fun submitVirtualPayment() {
        if (viewModel.selfPayCard) {
            binding.layoutCard.cardInputWidget.usZipCodeRequired = true
            viewModel.cardViewModel.cardWidget = binding.layoutCard.cardInputWidget
        }
        if (viewModel.isValid) {
            if (viewModel.insurance) {
                navigateToNext()
            } else if (viewModel.selfPayCard) {
                // Loading is switched on before tokenizing and switched off in both callbacks, so
                // the screen never stays busy after the token request ends.
                viewModel.loading = true
                val disposable = viewModel.cardViewModel
                    .createPaymentToken()
                    .subscribe({
                        LogManager.getInstance().i("PaymentInformationFragment: Virtual self payment successful")
                        viewModel.loading = false
                        navigateToNext()
                    }, { e ->
                        LogManager.getInstance().e(e, "PaymentInformationFragment: Virtual self payment failed")
                        viewModel.loading = false
                        // activity may be null if the fragment has been detached by the time the
                        // token call fails; the dialog is then skipped.
                        activity?.showTryAgainDialog(getString(R.string.bx_stripe_credit_card_validation_error))
                    })
                disposables.add(disposable)
            } else if (viewModel.serviceKey) {
                navigateToNext()
            }
        }
    }

    /**
     * Receives the card.io result started by launchCardScanner. Only a non-null intent that holds
     * a captured bitmap is used; request code 100 stores it as the front image and 200 as the back
     * image, and any other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            val scanResult = CardIOActivity.getCapturedCardImage(data)
            scanResult?.let {
                LogManager.getInstance().i("PaymentInformationFragment: Insurance card image captured successfully!")
                when (requestCode) {
                    frontCardRequestCode -> {
                        viewModel.paymentMethodViewModel
                            .setFrontCardImage(BitmapDrawable(resources, it))
                    }
                    backCardRequestCode -> {
                        viewModel.paymentMethodViewModel
                            .setBackCardImage(BitmapDrawable(resources, it))
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the Retail and Virtual flows send a screen-view event; Vaccine and any other flow
        // send none.
        when (navArgs.flow) {
            Flow.Retail -> {
                AnalyticsTracker.trackScreenView(RetailVisitView.PaymentView())
            }
            Flow.Virtual -> {
                AnalyticsTracker.trackScreenView(VirtualVisitView.PaymentView())
            }
            else -> {
            }
        }
        binding = FragmentPaymentInformationBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Clears pending card-token calls so their callbacks cannot reach a binding whose view is
        // gone.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.getInstance().i("PaymentInformationFragment: View Created.")
        toolbarController.apply {
            setTitle(getString(R.string.bx_payment_information_toolbar_title))
            setBackButtonVisible(true)
        }
        // The flow and the child-billing flag are set before the binding gets the view model, so
        // the first bind already reflects them.
        viewModel.flow = navArgs.flow
        viewModel.cardViewModel.billForChild = patientInfoViewModel.isSomeoneElse()
        binding.viewModel = viewModel

        // Retail and Vaccine book at once on Continue, so the button reads "confirm" and the
        // retail info block is shown.
        if (navArgs.flow == Flow.Retail || navArgs.flow == Flow.Vaccine) {
            binding.btnContinue.setText(R.string.confirm)
            binding.layoutRetailInfo.visibility = View.VISIBLE
        }
        setupClickListeners()
        applyStrikeThrough()
        // Runs last because it may start the payer request and sets isSubmitEnabled from the tabs
        // it has just added.
        setupTabs()
    }

    /**
     * Opens the picker at the date of birth already held in the insurance view model. The selected
     * year, month and day are written back through setDate exactly as the dialog delivers them,
     * with no conversion.
     */
    private fun showDatePicker() {
        val date = viewModel.insuranceViewModel.dateOfBirth.calendar
        val dialog = DatePickerDialog(
            requireContext(),
            date.get(Calendar.YEAR),
            date.get(Calendar.MONTH),
            date.get(Calendar.DAY_OF_MONTH)
        ) { _, year, month, day ->
            viewModel.insuranceViewModel.dateOfBirth.setDate(year, month, day)
        }
        dialog.show()
    }

    /**
     * Books the retail slot picked earlier in the flow: the clinic and time slot come from the
     * RetailAppointmentFlow scope and the reason from the SchedulingFlow scope. Payment is always
     * sent as SelfPayment. Success records analytics and shows the confirmation dialog. Failure
     * records analytics, clears loading and shows a dialog whose message depends on the error
     * type.
     */
    fun bookRetailAppointment() {
        val summaryViewModel: SchedulingSummaryViewModel = koinScope(AppScopes.RetailAppointmentFlow).get()
        val appUtils: AppUtils = KoinManager.koin.get()
        val reasonForVisitManager: ReasonForVisitManager = koinScope(AppScopes.SchedulingFlow).get()
        val paymentType = viewModel.paymentMethodViewModel.paymentType
        val clinic = summaryViewModel.clinic
        val timeSlot = summaryViewModel.timeSlot
        // Demographics are looked up by the clinic's EHR system and only feed the analytics
        // events; a null result gives an empty state and a null gender.
        val demographics = appUtils.getPatientDemographics(summaryViewModel.clinic.ehrSystemName)

        val paymentInformation = SelfPayment()
        // Arguments are evaluated before the request starts, so a null elroRoPatient throws
        // IllegalArgumentException right here and no request is sent.
        val subscribe = retailService.scheduleRetailAppointment(
            paymentInformation,
            RetailVisitInformation(
                reasonForVisitManager.reasonForVisit,
                if (!patientInfoViewModel.isSomeoneElse())
                    PatientDeclaration.Self else
                    PatientDeclaration.Other,
                authSessionManager.getEmail(),
                patientInfoViewModel.primaryPatient.phone.requiredValue,
                patientInfoViewModel.relationshipToPatient
            ),
            timeSlot,
            summaryViewModel.clinic.ehrSystemName,
            appUtils.elroRoPatient ?: throw IllegalArgumentException("patientElroRoPatient is required for scheduleRetailAppointment"),
            appUtils.actorPatient
        ).subscribe(
            { confirmationId ->
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.getDefault())

                AnalyticsTracker.trackEvent(
                    RetailAnalyticEvent.VisitConfirmed(
                        retailName = clinic.departmentName,
                        paymentType = viewModel.paymentSource,
                        state = demographics?.addresses?.firstOrNull()?.state
                            ?: "",
                        gender = demographics?.gender,
                        patientDeclaration = patientInfoViewModel.patientDeclaration
                    )
                )

                // The loading state is not cleared here; showConfirmationDialog turns it off after
                // the dialog is shown.
                LogManager.getInstance().i("PaymentInformationFragment: Retail appointment booking successful.")
                showConfirmationDialog()
            },
            {
                LogManager.getInstance()
                    .e(it, "PaymentInformationFragment: scheduleRetailAppointment failed from ElroRo")

                AnalyticsTracker.trackEvent(
                    RetailAnalyticEvent.VisitUnsuccessful(
                        retailName = clinic.departmentName,
                        paymentType = viewModel.paymentSource,
                        state = demographics?.addresses?.firstOrNull()?.state
                            ?: "",
                        gender = demographics?.gender,
                        patientDeclaration = patientInfoViewModel.patientDeclaration
                    )
                )

                viewModel.loading = false

                // Every failure dialog shares this handler, so whatever the error, Continue sends
                // the user back to the retail fragment to choose again.
                val onClickHandler = {
                    findNavController().navigate(PaymentInfoFragmentDirections.toRetailFragment())
                }
                // Specific booking errors are matched before the catch-all; for example, a
                // TimeSlotInPastError gets the time-slot-in-past message, while any type not
                // listed falls to the unexpected-error text.
                when (it) {
                    is SomeoneElseHasBookedError -> {
                        activity?.showMaterialDialog(
                            positiveButtonCallback = onClickHandler,
                            messageRes = R.string.bx_appointment_someone_else_has_booked,
                            positiveTextRes = R.string.continue_text
                        )
                    }
                    is AlreadyBookedAtSameTimeError -> {
                        activity?.showMaterialDialog(
                            positiveButtonCallback = onClickHandler,
                            messageRes = R.string.bx_appointment_already_booked,
                            positiveTextRes = R.string.continue_text
                        )
                    }
                    is FailedToBookError -> {
                        activity?.showMaterialDialog(
                            positiveButtonCallback = onClickHandler,
                            messageRes = R.string.bx_appointment_failed_to_book,
                            positiveTextRes = R.string.continue_text
                        )
                    }
                    is NetworkError.ServiceUnavailableError -> {
                        activity?.showMaterialDialog(
                            positiveButtonCallback = onClickHandler,
                            messageRes = R.string.bx_appointment_unconfirmed_error,
                            positiveTextRes = R.string.continue_text
                        )
                    }
                    is TimeSlotInPastError -> {
                        activity?.showMaterialDialog(
                            positiveButtonCallback = onClickHandler,
                            messageRes = R.string.bx_appointment_timeslot_in_past,
                            positiveTextRes = R.string.continue_text
                        )
                    }
                    else -> {
                        activity?.showMaterialDialog(
                            positiveButtonCallback = onClickHandler,
                            messageRes = R.string.error_unexpected_message,
                            positiveTextRes = R.string.continue_text
                        )
                    }
                }
            }
        )

        // Ties the subscription to the fragment lifecycle instead of the CompositeDisposable.
        lifecycle.addObserver(subscribe)
    }

    /**
     * Fetches the payer list for the tenant named in string resources and feeds it to the payer
     * field. The loading flag is cleared on both outcomes, but on error the field keeps whatever
     * options it had before.
     */
    fun loadInsurancePayers() {
        viewModel.insuranceViewModel.setLoadingPayers(true)
        val subscription = ElroRoSDK.paymentService.getInsurancePayers(getString(R.string.tenant)).subscribe(
            {
                LogManager.getInstance().i("PaymentInformationFragment: Get insurance payers successful")
                viewModel.insuranceViewModel.setLoadingPayers(false)
                viewModel.insuranceViewModel.payerField.setOptions(it)
            }, {
                LogManager.getInstance().e(it, "PaymentInformationFragment: Get insurance payers error")
                viewModel.insuranceViewModel.setLoadingPayers(false)
            })
        lifecycle.addObserver(subscription)
    }

    /**
     * Passes the current flow on, so the visit summary knows which kind of visit it shows.
     */
    fun navigateToNext() {
        findNavController().navigate(PaymentInfoFragmentDirections
            .toVisitSummaryFragment(navArgs.flow))
    }

    fun showGenderPicker() {
        activity?.apply {
            // The dialog returns a position in this list, which matches genderField.options
            // because the names are mapped in the same order.
            val genderList = viewModel.insuranceViewModel.genderField.items.map { it.text }
            val title = this@PaymentInformationFragment.resources.getString(R.string.bx_gender_hint)
            showItemListDialog(genderList, title) { selectedGenderIndex ->
                viewModel.insuranceViewModel.genderField.onItemSelected(selectedGenderIndex)
            }
        }
    }

    /**
     * Loading is turned on before the request; bookRetailAppointment clears it in its failure path
     * or through showConfirmationDialog.
     */
    fun startRetailBooking() {
        viewModel.loading = true
        bookRetailAppointment()
    }

    fun setupClickListeners() {
        binding.btnContinue.setSafeClickListener {
            it.hideKeyboard()
            // Retail and Vaccine share the same booking path; Virtual goes through payment
            // validation, and other flows do nothing on Continue.
            when (navArgs.flow) {
                Flow.Retail -> startRetailBooking()
                Flow.Vaccine -> startRetailBooking()
                Flow.Virtual -> submitVirtualPayment()
                else -> {
                }
            }
        }

        binding.layoutInsurance.fieldDateOfBirth.input.setOnClickListener {
            // The field is marked touched before the picker opens, so validation errors can show
            // even if the user closes the dialog without choosing.
            viewModel.insuranceViewModel.dateOfBirth.markTouched()
            showDatePicker()
        }

        // Skipping goes straight to the visit summary and stores no card image.
        binding.layoutInsuranceCard.txtSkipStep.setSafeClickListener {
            findNavController().navigate(PaymentInfoFragmentDirections
                .toVisitSummaryFragment(navArgs.flow))
        }

        // Each card side uses its own request code so onActivityResult can tell which image came
        // back.
        binding.layoutInsuranceCard.viewFrontCardBorder.setSafeClickListener {
            launchCardScanner(frontCardRequestCode)
        }

        binding.layoutInsuranceCard.viewBackCardBorder.setSafeClickListener {
            launchCardScanner(backCardRequestCode)
        }
        binding.layoutServiceKey.btnApplyServiceKey.setSafeClickListener { clickedView ->
            clickedView.hideKeyboard()
            applyCoupon()
        }

        // The gender input opens the picker both when its layout is clicked and when the text
        // field gains focus, so it is not typed into.
        binding.layoutInsurance.fieldGender.inputLayout.setOnClickListener {
            showGenderPicker()
        }

        binding.layoutInsurance.fieldGender.input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showGenderPicker()
            }
        }
    }

    /**
     * Builds the payment-source tabs for the current flow; selecting a page sets that page's
     * source as the view model's payment source. Page order decides the tab order, for example
     * Virtual shows insurance, card, service key, then fee. If the adapter attached is not a
     * TabsAdapter, no pages are added and isSubmitEnabled is left unchanged.
     */
    fun setupTabs() {
        val onPageSelected: (PaymentSource) -> Unit = {
            viewModel.paymentSource = it
        }

        binding.recyclerTabs.apply {
            TabsAdapter.attach(this, onPageSelected)
            this.adapter?.let {
                (it as? TabsAdapter)?.apply {
                    when (navArgs.flow) {
                        Flow.Retail -> {
                            LogManager.getInstance().i("PaymentInformationFragment: retail payment")
                            addPage(viewModel.paymentMethodViewModel, false)
                            addPage(viewModel.feeViewModel, true)
                        }
                        Flow.Virtual -> {
                            LogManager.getInstance().i("PaymentInformationFragment: virtual payment.")
                            // Payers are requested before the insurance page is added, so the page
                            // can show its loading state while the list arrives.
                            loadInsurancePayers()
                            addPage(viewModel.insuranceViewModel, true)
                            addPage(viewModel.cardViewModel, true)
                            addPage(viewModel.couponViewModel, true)
                            addPage(viewModel.feeViewModel, false)
                        }
                        Flow.Vaccine -> {
                            LogManager.getInstance().i("PaymentInformationFragment: Vaccine retail payment")
                            addPage(viewModel.paymentMethodViewModel, false)
                            addPage(viewModel.feeViewModel, true)
                        }
                        else -> {
                        }
                    }
                    // Read after all pages are added, so the submit flag matches the tabs as
                    // built; refresh then redraws them.
                    viewModel.submitEnabled = hasSelectedPage()
                    refresh()
                }
            }
        }
    }

    fun applyStrikeThrough() {
        // OR-ing keeps any paint flags already set and only adds the strike-through.
        binding.layoutServiceKey.txtOriginalPrice.paintFlags = binding.layoutServiceKey.txtOriginalPrice
            .paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Shows a non-cancelable confirmation, so the user must pick one of its two buttons, and both
     * lead to the visit summary. The add-to-calendar button also builds the event times and text,
     * sends ConfirmVisitEvent and opens the calendar insert. Loading is cleared as soon as the
     * dialog is shown, not when a button is pressed.
     */
    fun showConfirmationDialog() {
        activity?.showMaterialDialog(
            titleRes = R.string.bx_retail_appointment_confirmed,
            messageRes = null,
            positiveTextRes = R.string.continue_text,
            positiveButtonCallback = {
                findNavController()
                    .navigate(PaymentInfoFragmentDirections.toVisitSummaryFragment(navArgs.flow))
            },
            negativeTextRes = R.string.bx_retail_appointment_add_to_calendar,
            negativeButtonCallback = {
                val viewModel: SchedulingSummaryViewModel = koinScope(AppScopes.RetailAppointmentFlow).get()
                val startDate = viewModel.timeSlot.slotDateTime.zonedDateTimeToDate()
                val endDate = Date(
                    startDate.time
                            + viewModel.timeSlot.durationInMins * 60 * 1000
                )
                val clinicAddress = viewModel.getClinicAddress()
                val additionalDetails = listOf(
                    R.string.visit_summary_additional_instructions_subtitle1,
                    R.string.visit_summary_additional_instructions_subtitle2,
                    R.string.visit_summary_additional_instructions_subtitle3,
                    R.string.visit_summary_additional_instructions_subtitle4,
                    R.string.visit_summary_additional_instructions_subtitle5,
                    R.string.visit_summary_additional_instructions_subtitle6
                ).joinToString("\n") { resId -> getString(resId) }
                findNavController().navigate(PaymentInfoFragmentDirections.toVisitSummaryFragment(navArgs.flow))
                AnalyticsTracker.trackEvent(ConfirmVisitEvent())
                activity?.let {
                    // Navigation has already happened by now, so the calendar insert is made with
                    // the activity rather than the fragment's own context.
                    it.addToCalendar(
                        startDate,
                        endDate,
                        getString(R.string.appointment_review_add_to_calender_info),
                        clinicAddress,
                        additionalDetails
                    )
                }
            },
            cancelable = false
        )
        viewModel.loading = false
    }

    /**
     * Starts card.io to take a picture of an insurance card: manual entry, confirmation and number
     * scanning are suppressed and the card image is returned. The given request code comes back in
     * onActivityResult to choose the front or the back slot.
     */
    fun launchCardScanner(cardFaceRequestCode: Int) {
        val scanIntent = Intent(context, CardIOActivity::class.java)
            .putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true)
            .putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true)
            .putExtra(CardIOActivity.EXTRA_LANGUAGE_OR_LOCALE, Locale.ENGLISH.language)
            .putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, Color.BLUE)
            .putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true)
            .putExtra(CardIOActivity.EXTRA_SUPPRESS_SCAN, true)
            .putExtra(CardIOActivity.EXTRA_RETURN_CARD_IMAGE, true)
            .putExtra(CardIOActivity.EXTRA_UNBLUR_DIGITS, unblurDigitCount)

        startActivityForResult(scanIntent, cardFaceRequestCode)
    }

    /**
     * Checks the entered service key with the payment service, treating a null input as an empty
     * string. The previous key result is reset before the request, so a stale discount does not
     * stay visible while it runs. A valid key applies its discount; any error shows the
     * invalid-key state.
     */
    fun applyCoupon() {
        val couponViewModel = viewModel.couponViewModel
        couponViewModel.resetKey()
        val subscription = ElroRoSDK.paymentService.verifyCouponCode(
            couponViewModel.serviceKeyInput.value ?: ""
        ).subscribe(
            {
                LogManager.getInstance().i("PaymentInformationFragment: service key verified successfully")
                couponViewModel.applyDiscount(it)
            },
            {
                LogManager.getInstance().e(it, "PaymentInformationFragment: service key verification failed")
                couponViewModel.showInvalidKey()
            }
        )
        lifecycle.addObserver(subscription)
        // isPending is cleared whenever the subscription is disposed, whatever the outcome of the
        // check.
        subscription.onDisposed = { viewModel.couponViewModel.pending = false }
    }
}
