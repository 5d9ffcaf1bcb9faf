/*
 * Runs the virtual-visit landing screen: it loads the virtual practice's regions, preselects one,
 * and gates the Continue button behind two disclosure dialogs before checking wait-time
 * availability and navigating. On view creation the practice is fetched by a string-resource id,
 * then its regions are zipped with a state string taken from the device location, and the view
 * model's service receives the regions and a selection. Continue reads stored disclosure answers
 * from secure preferences and shows the camera dialog, then the Wi-Fi dialog, whenever an answer
 * is missing or equals the deny string. Only after that does it reach the out-of-area check and
 * the availability lookup, whose result routes to out-of-area, region-busy or the visit flow.
 * Failed loads show try-again dialogs that rerun the failed step, and the view model's loading
 * flag is set around each request and reset when the view is destroyed.
 */
package com.bradavel.healthapp.mvvm.ui.virtualvisit.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.featureflag.appconfig.AppConfiguration
import com.bradavel.healthapp.mvvm.analytics.DisclosureEvent
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.services.DefaultLocation
import com.bradavel.healthapp.mvvm.ui.demographics.Flow

import elroro.binding.setOnSafeClick
import elroro.binding2.VirtualLandingBinding
import elroro.retail.clinic.ConnectivityCheck
import elroro.retail.clinic.LocationProvider
import elroro.dialogs.getComponentScope
import elroro.dialogs.showAlertDialog
import elroro.dialogs.showAlertDialogRes
import elroro.dialogs.showSingleChoiceDialog
import elroro.dialogs.showTryAgainDialog
import elroro.events.VirtualVisitEvent
import elroro.events.VirtualVisitView
import elroro.g.OnBackPressedCallback
import elroro.common.AddressGeocoder
import elroro.gs.Single
import elroro.hs.CompositeDisposable
import elroro.j00.get
import elroro.j00.inject
import elroro.k6.findNavController
import elroro.logging.Logger
import elroro.outofhours.IOutOfHoursLandingViewModel
import elroro.payment.BalanceCalculator
import elroro.rx.observeOnMain
import elroro.securestore.SecurePreferences
import elroro.app.setup.AppBootstrap
import elroro.app.setup.AuthViewModel
import elroro.virtualvisit.viewmodel.RegionViewModel
import elroro.virtualvisit.VirtualVisitSession
import elroro.web.WebViewDirections

import org.elroro.services.practices.PracticeService
import org.elroro.services.virtualvisit.VirtualService
import org.elroro.services.virtualvisit.models.DefaultVirtualVisitTypes
import org.elroro.services.virtualvisit.models.VirtualPracticeRegion
import org.elroro.services.virtualvisit.models.WaitTimeAvailability

import providence.nassau.mobile.providencehealth.R

/**
 * Fragment wiring injected services to the landing view; most state lives in the scoped view model
 * and its service, not in fields here.
 */
class VirtualLandingFragment : Fragment() {
    companion object

    private val toolbar: AuthViewModel by inject()
    private val locationService: AddressGeocoder by inject()
    private val router: LocationProvider by inject()
    private val analyticClient: AnalyticClient by inject()
    private val stateHolder: ConnectivityCheck by inject()
    private val appConfig: AppConfiguration by inject()
    private val practiceService: PracticeService by inject()
    private val virtualService: VirtualService by inject()
    /**
     * Resolved lazily from the VirtualAppointmentFlow component scope on first access, so every
     * use in this fragment shares one instance from that scope.
     */
    private val viewModel: RegionViewModel by lazy {
        getComponentScope(this, AppScopes.VirtualAppointmentFlow).get<RegionViewModel>()
    }
    private val virtualFlow: VirtualVisitSession by inject()
    private val preferences: SecurePreferences by inject()

    private lateinit var binding: VirtualLandingBinding
    /**
     * Receives the region/state zip subscription made in loadRegionsAndState and is handed over
     * again in onDestroyView.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled from construction, so it handles back as soon as it is registered; it works on
        // the VirtualAppointmentFlow scope and then on the nav controller.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                getComponentScope(this@VirtualLandingFragment, AppScopes.VirtualAppointmentFlow).e()
                this@VirtualLandingFragment.findNavController().P()
            }
        }

        // Registered with this fragment as the lifecycle owner, tying the callback to the
        // fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logged in onCreateView, so the region-select view is recorded again each time the view
        // is recreated, e.g. on return from the back stack.
        analyticClient.log(VirtualVisitView.RegionSelectView(), AnalyticDestination.CEP_AND_CUSTOMER)

        binding = VirtualLandingBinding.inflate(inflater)

        return binding.root
    }

    /**
     * Clears the loading flag so it doesn't stay true if a request is still pending when the view
     * goes away.
     */
    override fun onDestroyView() {
        viewModel.setLoading(false)
        disposables.f()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.getInstance().logMessage("VirtualLandingFragment: view created!")

        with(toolbar) {
            setMessage(getString(R.string.bx_virtual_visit_title))
            setVisible(true)
            setLoading(true)
        }

        // Bound before the listeners and the load start, so the layout reflects loading and region
        // changes made by them.
        binding.viewModel = viewModel

        setupListeners()
        loadVirtualPractice()
    }

    /**
     * Fetches the practice, then builds the two inputs for loadRegionsAndState; the region list is
     * wrapped in Single.just only so it can be zipped with the location lookup.
     */
    private fun loadVirtualPractice() {
        practiceService.getVirtualPractice(getString(R.string.virtual_practice_id)).subscribe({
            val getRegionCode = Single.just(it.practiceRegions)

            // A DefaultLocation yields an empty string, which later means no location-based
            // preselection; any other location is geocoded to a state string.
            val getState = router.observeLocation().flatMap { location ->
                if (location is DefaultLocation) {
                    Single.just("")
                } else {
                    locationService.getStateFromLocation(location)
                }
            }

            loadRegionsAndState(getRegionCode, getState)
        }, {
            Logger.getInstance().logError(it, "VirtualLandingFragment: getVirtualPractice failed")
            viewModel.setLoading(false)
            showRegionsLoadingError()
        })
    }

    /**
     * Zip emits only when both the regions and the state succeed; if either fails, the error
     * branch runs and nothing is stored.
     */
    private fun loadRegionsAndState(getRegions: Single<List<VirtualPracticeRegion>>, getState: Single<String>) {
        viewModel.setLoading(true)

        val observable = Single.zip(getRegions, getState) { regions: List<VirtualPracticeRegion>, state: String ->
            Pair(regions, state)
        }
            .observeOnMain()
            .subscribe({
                viewModel.service.setRegions(it.first)

                // A resolved code takes precedence over the location state; e.g. an empty resolved
                // code with a non-empty state selects by the state, and both empty leaves the
                // selection as it was.
                if (viewModel.resolveRegionCode().isNotEmpty()) {
                    viewModel.service.selectRegionByCode(viewModel.resolveRegionCode())
                } else if (it.second.isNotEmpty()) {
                    viewModel.service.selectRegionByCode(it.second)
                }
                viewModel.setLoading(false)
            },{
                Logger.getInstance().logError(it, "VirtualLandingFragment: getRegions failed")
                viewModel.setLoading(false)
                showRegionsLoadingError()
            })
        disposables.e(observable)
    }

    private fun setupListeners() {
        binding.btnContinue.setOnSafeClick {
            // Decision order: camera answer first, then Wi-Fi. A key never written falls back to
            // the deny string, so a first-time user sees the camera dialog; with camera stored as
            // allow and Wi-Fi unset, only the Wi-Fi dialog appears.
            if (AppBootstrap.shouldShowProminentDisclosure()) {
                if (preferences.getString(
                        "CameraAndMicrophoneProminentDisclosureResponse", getString(R.string.prominent_disclosure_deny)) ==
                    getString(R.string.prominent_disclosure_deny)) {
                    showCameraDisclosure()

                } else {
                    if (preferences.getString("WifiAndCellularProminentDisclosureResponse", getString(R.string.prominent_disclosure_deny)) ==
                        getString(R.string.prominent_disclosure_deny)) {
                        showWifiDisclosure()
                    } else { onContinueClicked() }
                }
            } else {
                // When disclosures are switched off, Continue goes straight to the area and
                // availability checks.
                Logger.getInstance().logMessage("VirtualLandingFragment: Prominent Disclosure Dialogs were suppressed in the code.")
                onContinueClicked()
            }
        }

        // Opens the learn-more page in the in-app web view, with the URL read from display URL
        // config at click time.
        binding.txtLearnMoreLink.setOnSafeClick {
            analyticClient.log(VirtualVisitEvent.LearnMoreEvent(), AnalyticDestination.CEP_AND_CUSTOMER)
            findNavController().navigate(WebViewDirections.toWebView(
                getString(R.string.bx_virtual_visit_learn_more_title),
                appConfig.fetchDisplayUrlConfigs().getVirtualVisitLearnMore(),
                true))
        }

        // Uses a plain click listener, unlike the other two controls.
        binding.toolbarBinding.regionSelector.setOnClickListener {
            showRegionPicker()
        }
    }

    /**
     * Returns without setting loading when there is no selected region or it lacks an id or code,
     * so Continue then does nothing visible.
     */
    private fun checkRegionAvailability() {
        val regionId = viewModel.service.getSelectedRegion()?.getPracticeRegionId() ?: return
        val regionCode = viewModel.service.getSelectedRegion()?.getRegionCode() ?: return

        viewModel.setLoading(true)
        val observer = virtualService.getWaitTimeAvailability(listOf(regionCode)).subscribe(
            { regionWaitTimes ->

                get<BalanceCalculator>().setBalance(viewModel.service.getSelectedRegion()?.getVisitPrice() ?: 0.0)

                // Only entries that are available and of the Virtual visit type count; any one of
                // them sends the user into the flow.
                val telehealthRegionWaitTimes = regionWaitTimes
                    .filter { it.available == true && it.visitTypeName == DefaultVirtualVisitTypes.Virtual.type}.toList()

                if (telehealthRegionWaitTimes.isNullOrEmpty()) {
                    // With no usable entry, the first unavailable entry decides the route; if
                    // every entry is available but of another type, or the list is empty, no
                    // navigation happens and only loading is cleared.
                    regionWaitTimes.find { it.available != true }?.let { outOfAvailability ->
                        if (outOfAvailability.reason != WaitTimeAvailability.Reason.RegionBusy) {
                            getComponentScope(this, AppScopes.VirtualOutOfHoursFragment).get<IOutOfHoursLandingViewModel>()
                                .setRegionAvailability(
                                    viewModel.service.getSelectedRegion()?.getPracticeRegionAvailability() ?: run {
                                        viewModel.setLoading(false)
                                        return@subscribe
                                    })
                            findNavController().navigate(LandingDirections.toOutOfArea())
                        } else {
                            findNavController().navigate(LandingDirections.toRegionBusy())
                        }
                    }
                } else {
                    // The region id is stored in the visit session before navigation so the flow
                    // can read it.
                    virtualFlow.setVirtualVisitRegionId(regionId)
                    checkCellularAndNavigate()
                }

                viewModel.setLoading(false)
            }, { error ->
                Logger.getInstance().logError(error, "VirtualLandingFragment: Check region availability error.")
                viewModel.setLoading(false)
                showAvailabilityError()
            })
        // The subscription is added as an observer on the fragment lifecycle.
        lifecycle.addObserver(observer)
    }

    /**
     * Reached from Continue or after the Wi-Fi disclosure is allowed; a null out-of-area result is
     * treated as in area and goes to the availability check.
     */
    private fun onContinueClicked() {
        when {
            viewModel.service.isOutOfArea() == true -> {
                analyticClient.log(VirtualVisitEvent.OutOfAreaEvent(), AnalyticDestination.CEP_AND_CUSTOMER)
                findNavController().navigate(LandingDirections.toVirtualOutOfState())
            }
            else -> checkRegionAvailability()
        }
    }

    /**
     * Both dialog buttons navigate to the same flow action; the second also turns the
     * mobile-network check off, so later visits navigate without the prompt.
     */
    private fun checkCellularAndNavigate() {
        val navigationAction = LandingDirections.toFlow(Flow.Virtual)

        if (stateHolder.isMobileNetworkCheckRequired) {
            activity?.showAlertDialogRes(
                null,
                R.string.cellular_data_detected_message,
                R.string.cellular_data_detected_ok_button, { findNavController().navigate(navigationAction) },
                R.string.cellular_data_detected_do_not_show_button, {
                    stateHolder.setMobileNetworkCheckEnabled(false)
                    findNavController().navigate(navigationAction)
                }
            )
        } else {
            findNavController().navigate(navigationAction)
        }
    }

    /**
     * Does nothing until regions have loaded; the chosen item is passed to selectRegion.
     */
    private fun showRegionPicker() {
        if (viewModel.service.getRegionOptions().isEmpty()) return
        activity?.showSingleChoiceDialog(
            viewModel.service.getRegionOptions().map { it.name },
            resources.getString(R.string.bx_virtual_visit_landing_current_location)
        ) {
            viewModel.service.selectRegion(it)
        }
    }

    /**
     * Retry repeats the availability check for whatever region is selected at that moment.
     */
    private fun showAvailabilityError() {
        activity?.showTryAgainDialog(R.string.bx_virtual_visit_landing_availability_error, {
            checkRegionAvailability()
        })
    }

    /**
     * Retry restarts from the practice fetch, not just the region/state zip.
     */
    private fun showRegionsLoadingError() {
        activity?.showTryAgainDialog(R.string.bx_virtual_visit_landing_loading_regions_error, {
            loadVirtualPractice()
        })
    }

    /**
     * Allow stores the allow string and chains to the Wi-Fi dialog; deny stores the deny string
     * and stops, so the next Continue shows this dialog again. No cancel button is offered.
     */
    private fun showCameraDisclosure() {
        activity?.showAlertDialog(
            message = getString(R.string.camera_and_microphone_prominent_disclosure_text, AppBootstrap.getBrandName()),
            positiveText = getString(R.string.prominent_disclosure_allow),
            positiveAction = {
                preferences.putString(
                    "CameraAndMicrophoneProminentDisclosureResponse", getString(R.string.prominent_disclosure_allow))

                analyticClient.log(DisclosureEvent.CameraMicrophoneDisclosure(DisclosureEvent.DisclosureResponse.ALLOW))
                Logger.getInstance().logMessage("VirtualLandingFragment: CAMERA_AND_MICROPHONE Prominent Disclosure Allowed by the consumer.")

                // show wifi/cellular disclosure
                showWifiDisclosure()
            },
            negativeText = getString(R.string.prominent_disclosure_deny),
            negativeAction = {
                preferences.putString(
                    "CameraAndMicrophoneProminentDisclosureResponse", getString(R.string.prominent_disclosure_deny))

                analyticClient.log(DisclosureEvent.CameraMicrophoneDisclosure(DisclosureEvent.DisclosureResponse.DENY))
                Logger.getInstance().logMessage("VirtualLandingFragment: CAMERA_AND_MICROPHONE Prominent Disclosure Denied by the consumer.")

            },
            showCancelAction = false
        )
    }

    /**
     * Allow stores the allow string and continues via onContinueClicked; deny stores the deny
     * string without navigating, so the next Continue skips the camera dialog (already allowed)
     * and shows this one again.
     */
    private fun showWifiDisclosure() {
        activity?.showAlertDialog(
            message = getString(R.string.wifi_and_cellular_prominent_disclosure_text, AppBootstrap.getBrandName()),
            positiveText = getString(R.string.prominent_disclosure_allow),
            positiveAction = {
                preferences.putString(
                    "WifiAndCellularProminentDisclosureResponse", getString(R.string.prominent_disclosure_allow))

                analyticClient.log(DisclosureEvent.WifiCellularDisclosure(DisclosureEvent.DisclosureResponse.ALLOW))
                Logger.getInstance().logMessage("VirtualLandingFragment: WIFI_AND_CELLULAR Prominent Disclosure Allowed by the consumer.")

                // navigation
                onContinueClicked()
            },
            negativeText = getString(R.string.prominent_disclosure_deny),
            negativeAction = {
                preferences.putString(
                    "WifiAndCellularProminentDisclosureResponse", getString(R.string.prominent_disclosure_deny))

                analyticClient.log(DisclosureEvent.WifiCellularDisclosure(DisclosureEvent.DisclosureResponse.DENY))
                Logger.getInstance().logMessage("VirtualLandingFragment: WIFI_AND_CELLULAR Prominent Disclosure Denied by the consumer.")
            },
            showCancelAction = false
        )
    }
}
