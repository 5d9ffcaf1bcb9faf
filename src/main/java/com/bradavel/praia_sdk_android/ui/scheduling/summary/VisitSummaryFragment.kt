/*
 * Shows the final summary screen of a booking flow as a RecyclerView and, for virtual visits,
 * creates the visit. The navigation argument flow picks the item list: Retail and Vaccine show a
 * header plus a confirm card, while Virtual shows patient, payment, reason and consent items whose
 * bindings route clicks back into the fragment. Tapping confirm on the consent card goes through
 * startVirtualVisitWithFcmToken, which makes sure a push token is stored before startVirtualVisit
 * checks session state, builds VirtualVisitDetails and subscribes to the virtual service. Success
 * and the retail confirm button both close the booking flow scopes and return to the dashboard,
 * while failures end in handleStartError or showErrorDialogAndExit.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.summary

import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.NavigationActions
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.ConfirmVisitEvent
import elroro.events.RetailVisitView
import elroro.events.VirtualVisitView
import elroro.events.VirtualVisitEvent
import com.bradavel.praia_sdk_android.databinding.ConfirmVisitBinding
import com.bradavel.praia_sdk_android.databinding.ConsentBinding
import com.bradavel.praia_sdk_android.databinding.EditReasonBinding
import com.bradavel.praia_sdk_android.databinding.InsurancePaymentBinding
import com.bradavel.praia_sdk_android.databinding.SchedulingHeaderBinding
import com.bradavel.praia_sdk_android.databinding.SelfPayCardBinding
import com.bradavel.praia_sdk_android.databinding.ServiceKeyBinding
import com.bradavel.praia_sdk_android.databinding.SummaryCardBinding
import com.bradavel.praia_sdk_android.databinding.VisitSummaryBinding
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.ItemModel
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.recyclerview.BaseRecyclerAdapter
import com.bradavel.praia_sdk_android.dna.core.util.setSafeClickListener
import com.bradavel.praia_sdk_android.exts.makeClickableText
import com.bradavel.praia_sdk_android.exts.navigate
import com.bradavel.praia_sdk_android.exts.koinScope
import com.bradavel.praia_sdk_android.exts.setupLinksAndRemoveUnderline
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.EventListenerProvider
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientInfoViewModel
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.PaymentInfoViewModel
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.PaymentSource
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.BillingAmount
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.ConsentItem
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.SelfPayCardItem
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.ServiceKeyItem
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.VisitReasonEditItem
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.RetailDetailsItem
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.VirtualVisitItem
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.InsurancePaymentItem
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.VirtualVisitStartedEvent
import com.bradavel.praia_sdk_android.ui.scheduling.viewmodels.SchedulingSummaryViewModel
import com.bradavel.praia_sdk_android.ui.virtualvisit.landing.VirtualLandingController
import com.bradavel.praia_sdk_android.util.AppUtils
import androidx.recyclerview.widget.DividerItemDecoration
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.pushnotification.PushNotificationManager
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitSessionManager
import com.bradavel.praia_sdk_android.ui.dashboard.DashboardDirections
import com.bradavel.praia_sdk_android.ui.common.BookingNavigationHost
import org.elroro.dal.DataObserver
import org.elroro.services.NetworkError
import org.elroro.services.models.PatientDeclaration
import org.elroro.services.virtualvisit.VirtualService
import org.elroro.services.virtualvisit.errors.NeedPermissionError
import org.elroro.services.virtualvisit.models.DefaultVirtualVisitTypes
import org.elroro.services.virtualvisit.models.VirtualVisitDetails
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Locale

class VisitSummaryFragment :
    Fragment(),
    BookingNavigationHost {
    /**
     * flow from these arguments decides the item list, toolbar title, back handling, exit
     * confirmation and screen analytics.
     */
    private val navArgs: VisitSummaryArgs by navArgs()

    /**
     * These dependencies come from the global Koin container on first access, so they outlive the
     * booking flow scopes that clearFlowScopes closes.
     */
    private val appConfiguration by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<AppConfiguration>()
    }
    private val paymentInfoViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<BillingAmount>()
    }
    private val authService: AuthService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<AuthService>()
    }
    private val toolbarController: ToolbarController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<ToolbarController>()
    }
    private val patientDataManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<AppUtils>()
    }
    private val virtualService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<VirtualService>()
    }
    /**
     * Resolved from the flow scopes on first access only; once resolved, each lazy keeps its
     * instance even after clearFlowScopes closes the scope, but a first access after closing would
     * hit the closed scope.
     */
    private val paymentInfoSession by lazy {
        koinScope(AppScopes.SchedulingFlow).get<PaymentInfoViewModel>()
    }
    private val patientInfoViewModel by lazy {
        koinScope(AppScopes.SchedulingFlow).get<PatientInfoViewModel>()
    }
    private val virtualVisitLandingViewModel by lazy {
        koinScope(AppScopes.VirtualAppointmentFlow).get<VirtualLandingController>()
    }
    private val schedulingViewModel by lazy {
        koinScope(AppScopes.RetailAppointmentFlow).get<SchedulingSummaryViewModel>()
    }
    private val summaryViewModel by lazy {
        // The same ConsentItem instance is added to the Virtual item list and read for isConsented
        // in startVirtualVisit, so the checkbox state shown on screen is the state sent with the
        // visit.
        koinScope(AppScopes.VirtualAppointmentFlow).get<ConsentItem>()
    }
    private val pushNotificationManager: PushNotificationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<PushNotificationManager>()
    }
    private val virtualVisitStore: VirtualVisitSessionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<VirtualVisitSessionManager>()
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException,
     * which is why setupRecyclerView runs only from onViewCreated.
     */
    lateinit var binding: VisitSummaryBinding

    /**
     * Builds and submits a virtual visit from data spread across the session store, the patient
     * view models and the auth service. isLoading on the consent item blocks a second submission
     * while one is running; it is cleared in the success callback and in handleStartError. Each
     * required value is checked in turn, and the first missing one shows the error dialog, logs
     * which value was missing and returns without calling the service.
     */
    fun startVirtualVisit(consentItem: ConsentItem) {
        if (consentItem.isLoading) {
            return
        }

        // An empty region id counts as missing, the same as an empty visit reason further down.
        val regionId = virtualVisitStore.getRegionId()

        // regionId was not found in state. Go back to dashboard.
        if (regionId.isEmpty()) {
            showErrorDialogAndExit()
            LogManager.instance.e(
                null,
                "VisitSummaryFragment: startVirtualVisit failed due to state missing."
            )
            return
        }

        // Patient Demographics should always be set at this point
        val patientDemographics =
            patientDataManager.patientDemographics ?: run {
                showErrorDialogAndExit()
                LogManager.instance.e(
                    null,
                    "VisitSummaryFragment: startVirtualVisit failed due to demographics missing."
                )
                return
            }

        // EHR system of the patient
        val ehrSystemName = patientDemographics.ehrSystemName

        if (ehrSystemName == null) {
            showErrorDialogAndExit()
            LogManager.instance.e(
                null,
                "VisitSummaryFragment: startVirtualVisit failed due to ehrSystemName missing."
            )
            return
        }

        // The contact phone from the patient form is required even when a dependent is the
        // patient.
        val contactPhoneNumber = patientInfoViewModel.primaryPatient.phone.value

        if (contactPhoneNumber == null) {
            showErrorDialogAndExit()
            LogManager.instance.e(
                null,
                "VisitSummaryFragment: startVirtualVisit failed due to contactPhoneNumber missing."
            )
            return
        }
        val visitReason = virtualVisitStore.getReasonForVisit()
        if (visitReason.isEmpty()) {
            showErrorDialogAndExit()
            LogManager.instance.e(
                null,
                "VisitSummaryFragment: startVirtualVisit failed due to visitReason missing."
            )
            return
        }

        // isSelf picks Self; every other case, dependents included, is declared as Other.
        val patientDeclaration =
            if (!patientInfoViewModel.isSomeoneElse()) {
                PatientDeclaration.Self
            } else {
                PatientDeclaration.Other
            }

        val emailAddress = authService.getEmail()
        // Analytics tags are taken from the session manager so they travel with the visit details.
        val tags = KoinManager.koin.get<VirtualVisitSessionManager>().consumeAnalyticTags()

        // Relationship is sent only for a dependent; for the account holder it is null.
        val relationshipToPatient =
            if (patientInfoViewModel.isSomeoneElse()) {
                patientInfoViewModel.relationshipToPatient
            } else {
                null
            }

        // Arguments are positional, so the order here must match the VirtualVisitDetails
        // constructor: consent flag, an empty list, declaration, region, reason, visit type,
        // email, phone and practice id.
        // The region is sent as stateLicensure, the state code; the stored regionId above is the
        // practice region's id, which only shows that a region was chosen.
        val visitDetails =
            VirtualVisitDetails(
                summaryViewModel.isConsented,
                listOf(),
                patientDeclaration,
                virtualVisitLandingViewModel.regionId,
                visitReason,
                DefaultVirtualVisitTypes.Virtual.type,
                emailAddress,
                contactPhoneNumber,
                getString(R.string.virtual_practice_id),
                preTriageTags = tags,
                actorRelationshipToPatient = relationshipToPatient
            )

        val paymentMethod = paymentInfoSession.buildPaymentMethod()
        consentItem.isLoading = true

        // A null elroRoPatient throws here, before the service call, so that exception does not
        // reach handleStartError. The success callback destructures its result into the meeting
        // url and intent.
        val subscribe: DataObserver<*> =
            virtualService
                .createVirtualVisitWithPatientActor(
                    this,
                    patientDataManager.elroRoPatient
                        ?: throw IllegalArgumentException("PatientElroRoPatient is required"),
                    visitDetails,
                    paymentMethod,
                    patientDataManager.actorPatient,
                    pushNotificationManager.createRegisterRequest()
                ).subscribe({ (meetingUrl, _, intent) ->
                    val patientState =
                        if (patientInfoViewModel.isSomeoneElse()) {
                            patientInfoViewModel.someoneElsePatient.address.state.value.orEmpty()
                        } else {
                            patientInfoViewModel.primaryPatient.address.state.value.orEmpty()
                        }

                    val patientGender =
                        if (patientInfoViewModel.isSomeoneElse()) {
                            patientInfoViewModel.someoneElsePatient.gender.selectedGender
                        } else {
                            patientInfoViewModel.primaryPatient.gender.selectedGender
                        }
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.getDefault())

                    // The event reads the payment source and patient data before clearFlowScopes
                    // below closes the scopes these view models came from.
                    AnalyticsTracker.trackEvent(
                        VirtualVisitEvent.VisitSummaryEvent(
                            paymentInfoSession.paymentSource,
                            ehrSystemName,
                            patientState,
                            patientGender,
                            patientInfoViewModel.patientDeclaration
                        )
                    )

                    // Clear the booking flow scopes
                    clearFlowScopes()
                    // Clearing the stored reason means a later startVirtualVisit fails its
                    // empty-reason check until a new reason is saved.
                    virtualVisitStore.saveReasonForVisit("")

                    // Publish the started visit to the host activity's helper, which opens the visit screen
                    (activity as? EventListenerProvider)?.getNavigationService()?.registerEventBus()
                    EventBus.getDefault().post(VirtualVisitStartedEvent(meetingUrl, intent))
                    // Navigation happens after the started event is posted, so the meeting url and
                    // intent are published before the dashboard is shown.
                    navigate(
                        DashboardDirections
                            .toDashboardFragment(null, null),
                    )
                    consentItem.isLoading = false
                    LogManager.instance.i("VisitSummaryFragment: startVirtualVisit successful!")
                }, { error ->
                    handleStartError(consentItem, error)
                })

        // Registers the returned DataObserver with the fragment's lifecycle, tying the
        // subscription to this fragment.
        lifecycle.addObserver(subscribe)
    }

    /**
     * Starts the visit at once when a push token is already stored. With an empty token it asks
     * the push manager for a new one and starts the visit only when onTokenReceived fires; the
     * received token argument is not used here. Both the consent button and the retry action in
     * handleStartError come through this method.
     */
    fun startVirtualVisitWithFcmToken(consentItem: ConsentItem) {
        if (pushNotificationManager.getStoredToken().isNotEmpty()) {
            startVirtualVisit(consentItem)
        } else {
            LogManager.instance.w("VisitSummaryFragment: FCMToken is empty. Requesting new FCM token.")
            pushNotificationManager.updateToken(
                object : PushNotificationManager.TokenListener {
                    override fun onTokenReceived(token: String) {
                        startVirtualVisit(consentItem)
                    }
                }
            )
        }
    }

    /**
     * Flow Virtual or Vaccine gives true, so leaving asks for confirmation; Retail gives false
     * because its booking is already finished.
     */
    override fun shouldConfirmExit(): Boolean = navArgs.flow != Flow.Retail

    override fun getExitMessage(): Int = R.string.bx_navigation_to_home_confirmation_from_booking_pages

    /**
     * Closes every scope the booking screens resolve from, so the next booking starts with new
     * view models. It runs after a visit is created, on the retail confirm button and on retail
     * back press.
     */
    private fun clearFlowScopes() {
        koinScope(AppScopes.RetailFragment).close()
        koinScope(AppScopes.SchedulingFlow).close()
        koinScope(AppScopes.RetailAppointmentFlow).close()
        koinScope(AppScopes.VirtualAppointmentFlow).close()
    }

    /**
     * Builds the summary items for the current flow and an adapter that inflates a binding for
     * each item by its runtime type. List order is display order from top to bottom.
     */
    private fun createAdapter(): BaseRecyclerAdapter {
        fun createDataList(): List<ItemModel> {
            val itemList = mutableListOf<ItemModel>()

            when (navArgs.flow) {
                // Retail and Vaccine share the same two items: the scheduling header followed by
                // the confirm card.
                Flow.Retail -> {
                    LogManager.instance.i("VisitSummaryFragment: Retail Visit summary view created!")
                    itemList.add(schedulingViewModel)
                    itemList.add(RetailDetailsItem())
                }

                Flow.Vaccine -> {
                    LogManager.instance.i("VisitSummaryFragment: Vaccine Retail Visit summary view created!")
                    itemList.add(schedulingViewModel)
                    itemList.add(RetailDetailsItem())
                }

                // Virtual shows the patient card, the payment item, the editable reason and the
                // consent item that holds the confirm button.
                Flow.Virtual -> {
                    LogManager.instance.i("VisitSummaryFragment: Virtual Visit summary view created!")

                    val summaryCard = VirtualVisitItem()

                    // For the account holder, the name comes from the stored demographics and the
                    // phone from the contact form, falling back to the demographics home phone; if
                    // both are null it throws.
                    if (!patientInfoViewModel.isSomeoneElse()) {
                        val patientName =
                            patientDataManager.patientDemographics?.name ?.given.plus(
                                " "
                            ) + patientDataManager.patientDemographics?.name ?.family
                        summaryCard.patientName = patientName
                        val patientPhone =
                            patientInfoViewModel.primaryPatient.phone.value
                                ?: patientDataManager.patientDemographics?.homePhone ?: throw Exception(
                                    "Missing demographics"
                                )
                        summaryCard.phone = patientPhone
                    } else {
                        val patientName =
                            patientInfoViewModel.someoneElsePatient.firstName.value.toString() + " " +
                                patientInfoViewModel.someoneElsePatient.lastName.value.toString()
                        summaryCard.patientName = patientName
                        val patientPhone =
                            patientInfoViewModel.someoneElsePatient.phone.value
                                ?: patientDataManager.patientDemographics?.homePhone ?: throw Exception(
                                    "Missing demographics"
                                )
                        summaryCard.phone = patientPhone
                    }

                    val paymentItem = createPaymentItem()
                    val reasonItem = VisitReasonEditItem()

                    reasonItem.reason = virtualVisitStore.getReasonForVisit()
                    itemList.add(summaryCard)
                    itemList.add(paymentItem)
                    itemList.add(reasonItem)
                    itemList.add(summaryViewModel)
                }

                else -> {}
            }

            return itemList.toMutableList()
        }

        val dataList = createDataList()

        // The when checks types in order and returns the first match; an item matching no branch,
        // such as DefaultPaymentItem, gets a null binding.
        return object : BaseRecyclerAdapter(dataList) {
            override fun createBinding(
                objectInstance: ItemModel,
                inflater: LayoutInflater,
                parent: ViewGroup,
                attachToRoot: Boolean
            ): ViewDataBinding? =
                when (objectInstance) {
                    is SchedulingSummaryViewModel -> SchedulingHeaderBinding.inflate(inflater, parent, attachToRoot)
                    is VirtualVisitItem -> createSummaryCardBinding(inflater, parent, attachToRoot)
                    is VisitReasonEditItem -> createEditReasonBinding(inflater, parent, attachToRoot)
                    is InsurancePaymentItem -> InsurancePaymentBinding.inflate(inflater, parent, attachToRoot)
                    is SelfPayCardItem -> SelfPayCardBinding.inflate(inflater, parent, attachToRoot)
                    is ServiceKeyItem -> createStrikethroughBinding(inflater, parent, attachToRoot)
                    is RetailDetailsItem -> createConfirmVisitBinding(inflater, parent, attachToRoot)
                    is ConsentItem -> createConsentBinding(inflater, parent, attachToRoot)
                    else -> null
                }
        }
    }

    /**
     * Chooses the payment item from the source chosen earlier in the flow. SelfPay reuses the
     * session's existing fee view model instead of building a new item, and Insurance copies
     * member id and group number through getRequiredValue.
     */
    private fun createPaymentItem(): ItemModel =
        when (paymentInfoSession.paymentSource) {
            PaymentSource.SelfPayCard -> {
                val viewModel = SelfPayCardItem()
                viewModel.amountText = paymentInfoViewModel.amountText
                viewModel
            }

            PaymentSource.SelfPay -> {
                paymentInfoSession.feeViewModel
            }

            PaymentSource.Insurance -> {
                val viewModel = InsurancePaymentItem()
                viewModel.subscriberId = paymentInfoSession.insuranceViewModel.memberId
                viewModel.groupNumber = paymentInfoSession.insuranceViewModel.groupNumber.orEmpty()
                viewModel
            }

            PaymentSource.ServiceKey -> {
                val viewModel = ServiceKeyItem()
                viewModel.code = paymentInfoSession.couponViewModel.appliedKey.orEmpty()
                viewModel.label = paymentInfoSession.couponViewModel.appliedLabel
                viewModel
            }

            else -> {
                DefaultPaymentItem()
            }
        }

    /**
     * Fallback item for payment sources with no dedicated card; it matches no branch in
     * onCreateBinding.
     */
    class DefaultPaymentItem : BaseViewModel()

    /**
     * Only the Retail flow replaces back handling: the callback navigates to the dashboard and
     * then closes the flow scopes. isAdded stops it from running while the fragment is detached
     * from its activity.
     */
    override fun onCreate(savedInstanceState: Bundle ?) {
        super.onCreate(savedInstanceState)
        if (navArgs.flow == Flow.Retail) {
            activity ?.onBackPressedDispatcher ?.addCallback(this) {
                if (isAdded) {
                    findNavController()
                        .navigate(NavigationActions.toDashboardFragment(null, null))
                    clearFlowScopes()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup ?,
        savedInstanceState: Bundle ?
    ): View {
        // Screen analytics are sent for Retail and Virtual only; Vaccine and other flows send
        // none.
        when (navArgs.flow) {
            Flow.Retail ->
                AnalyticsTracker.trackScreenView(RetailVisitView.SummaryView())

            Flow.Virtual ->
                AnalyticsTracker.trackScreenView(VirtualVisitView.SummaryView())

            else -> {}
        }
        // Inflated without a parent; the fragment attaches the returned root view itself.
        binding =
            VisitSummaryBinding
                .inflate(
                    inflater
                )
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle ?
    ) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.instance.i("VisitSummaryFragment: view created!")
        // Retail and Vaccine get the summary title and every other flow gets the confirm title.
        toolbarController.setTitle(
            when (navArgs.flow) {
                Flow.Retail -> getString(R.string.visit_summary_title)
                Flow.Vaccine -> getString(R.string.visit_summary_title)
                else -> getString(R.string.visit_confirm_title)
            }
        )
        toolbarController.setNavigationVisible(true)
        // Back is disabled in the toolbar for Retail and Vaccine, whose booking is already done,
        // and enabled for the other flows.
        toolbarController.setBackButtonVisible(!(navArgs.flow == Flow.Retail || navArgs.flow == Flow.Vaccine))
        setupRecyclerView()
    }

    /**
     * The retail confirm button closes the flow scopes first, then goes to the dashboard, then
     * records the confirm event.
     */
    private fun createConfirmVisitBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ViewDataBinding {
        val binding = ConfirmVisitBinding.inflate(inflater, parent, attachToRoot)
        binding.btnConfirmVisit.setSafeClickListener {
            clearFlowScopes()
            findNavController()
                .navigate(NavigationActions.toDashboardFragment(null, null))

            AnalyticsTracker.trackEvent(ConfirmVisitEvent())
        }
        return binding
    }

    private fun createSummaryCardBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ViewDataBinding {
        val binding = SummaryCardBinding.inflate(inflater, parent, attachToRoot)

        return binding
    }

    /**
     * The bitwise or adds the strike-through flag and keeps whatever paint flags the layout
     * already set.
     */
    private fun createStrikethroughBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ViewDataBinding {
        val binding = ServiceKeyBinding.inflate(inflater, parent, attachToRoot)
        binding.txtServiceKey.paintFlags =
            binding.txtServiceKey.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        return binding
    }

    /**
     * The edit icon opens the reason editor and passes the current flow so that screen knows which
     * booking it belongs to.
     */
    private fun createEditReasonBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ViewDataBinding {
        val binding = EditReasonBinding.inflate(inflater, parent, attachToRoot)
        binding.imgEditReasonForVisit.setSafeClickListener {
            findNavController()
                .navigate(
                    VisitSummaryFragmentDirections
                        .toEditReasonFragment(navArgs.flow)
                )
        }
        return binding
    }

    /**
     * Wires the virtual confirm button and builds the consent sentence with two clickable phrases.
     */
    private fun createConsentBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ViewDataBinding {
        var binding = ConsentBinding.inflate(inflater, parent, attachToRoot)
        // consentItem is read from the binding at click time, so a click before an item is bound
        // does nothing.
        binding.btnConfirmVisit.setSafeClickListener {
            binding.consentItem?.let {
                startVirtualVisitWithFcmToken(it)
            }
        }
        val termsPhrase =
            binding.txtCheckboxConsent.context
                .getText(R.string.visit_summary_consent_text)
                .toString()
        val consentTerms =
            binding.txtCheckboxConsent.context
                .getText(
                    R.string.visit_summary_consent
                ).toString()
        val privacyPolicy =
            binding.txtCheckboxConsent.context
                .getText(
                    R.string.visit_summary_privacy
                ).toString()
        // makeClickableText marks each phrase from the array inside the full consent text and
        // passes the tapped phrase back; the when compares it by string value to pick which web
        // page to open.
        val ss: Spannable =
            binding.txtCheckboxConsent.context.makeClickableText(
                termsPhrase,
                arrayOf(consentTerms, privacyPolicy)
            ) { _, textSelected ->
                when (textSelected) {
                    // Opens the consent terms page, with its title taken from resources and its
                    // url read from the app configuration at tap time.
                    consentTerms -> {
                        findNavController()
                            .navigate(
                                NavigationActions.toWebViewFragment(
                                    getString(
                                        R.string.bx_consent_title
                                    ),
                                    appConfiguration.fetchDisplayUrlConfigs().virtualVisitTermsOfConsent.orEmpty()
                                )
                            )
                    }

                    // Opens the privacy policy page the same way, using its own configured url.
                    privacyPolicy -> {
                        findNavController()
                            .navigate(
                                NavigationActions.toWebViewFragment(
                                    getString(
                                        R.string.terms_of_use_title
                                    ),
                                    appConfiguration.fetchDisplayUrlConfigs().virtualVisitPrivacyPolicy.orEmpty()
                                )
                            )
                    }
                }
            }

        // The spannable is set before setupLinksAndRemoveUnderline, which works on the text
        // already in the view.
        binding.txtCheckboxConsent.text = ss
        // Set up the links without underlines
        binding.txtCheckboxConsent.setupLinksAndRemoveUnderline()

        return binding
    }

    /**
     * Runs from onViewCreated so that binding and the flow arguments exist when the adapter builds
     * its list.
     */
    private fun setupRecyclerView() {
        binding.recyclerView.run {
            layoutManager =
                LinearLayoutManager(
                    activity
                )
            adapter = createAdapter()
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    LinearLayoutManager.VERTICAL
                )
            )
        }
    }

    /**
     * Sorts a failed visit creation into three cases: missing camera and mic permission shows the
     * service's permission dialog, an unavailable service offers a way to the clinics list, and
     * any other error offers a retry. isLoading is cleared after every branch so the confirm
     * button works again.
     */
    private fun handleStartError(
        consentItem: ConsentItem,
        error: Throwable
    ) {
        if (error is NeedPermissionError) {
            LogManager.instance.w(
                "VisitSummaryFragment: startVirtualVisit failed " +
                    "due to user denied the camera & mic permissions"
            )
            virtualService.showPermissionDialog(requireContext())
        } else if (error is NetworkError.ServiceUnavailableError) {
            LogManager.instance.e(error, "VisitSummaryFragment: startVirtualVisit failed due to server error")
            activity?.let { activity ->
                activity
                    .showMaterialDialog(
                        titleRes = R.string.virtual_visit_server_error_title,
                        messageRes = R.string.virtual_visit_server_error_message,
                        negativeTextRes = R.string.virtual_visit_server_error_no_thanks,
                        positiveTextRes = R.string.virtual_visit_server_error_go_to_clinics,
                        positiveButtonCallback = {
                            findNavController().navigate(
                                VisitSummaryFragmentDirections.toClinicsFragment()
                            )
                        },
                        negativeButtonCallback = {}
                    )
            }
        } else {
            LogManager.instance.e(error, "VisitSummaryFragment: startVirtualVisit failed due to unknown error")
            activity?.let { activity ->
                activity
                    .showMaterialDialog(
                        titleRes = R.string.virtual_visit_creation_failed_message,
                        messageRes = R.string.bx_empty_string,
                        negativeTextRes = R.string.virtual_visit_creation_failed_cancel,
                        positiveTextRes = R.string.virtual_visit_creation_failed_retry,
                        positiveButtonCallback = { startVirtualVisitWithFcmToken(consentItem) },
                        negativeButtonCallback = {}
                    )
            }
        }
        consentItem.isLoading = false
    }

    /**
     * Shows a one-button error dialog whose OK returns to the dashboard. With no attached
     * activity, no dialog is shown and no navigation happens.
     */
    private fun showErrorDialogAndExit() {
        activity?.let { activity ->
            activity
                .showMaterialDialog(
                    titleRes = R.string.error,
                    messageRes = R.string.virtual_visit_server_error_message,
                    positiveTextRes = null,
                    negativeTextRes = R.string.ok,
                    negativeButtonCallback = {
                        navigate(
                            DashboardDirections.toDashboardFragment(null, null)
                        )
                    }
                )
        }
    }
}
