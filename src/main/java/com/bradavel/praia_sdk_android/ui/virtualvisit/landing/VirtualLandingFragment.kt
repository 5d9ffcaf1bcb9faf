/*
 * Runs the landing screen of a virtual visit. On start it loads the virtual practice's regions and
 * pairs them with a state code taken from the device location. The Continue button then leads the
 * user through camera and Wi-Fi disclosure dialogs when they are enabled. Next it checks wait-time
 * availability for the selected region and opens the visit flow, a region-busy screen or an
 * out-of-hours screen. Regions reach the screen through loadVirtualPractice, loadRegions and then
 * viewModel.model. A Continue tap goes through setupButtons, the disclosure dialogs,
 * navigateToNextStep, checkRegionAvailability and showCellularDialog. Every asynchronous call sets
 * viewModel.isLoading when it starts and clears it when it ends.
 */
package com.bradavel.praia_sdk_android.ui.virtualvisit.landing

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.NavigationActions
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.DisclosureEvent
import com.bradavel.praia_sdk_android.analytics.events.VirtualVisitEvents
import com.bradavel.praia_sdk_android.analytics.events.VisitSummaryEvent
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.praia_sdk_android.dal.exts.applySchedulers
import com.bradavel.praia_sdk_android.databinding.VirtualLandingBinding
import com.bradavel.praia_sdk_android.dna.core.util.setOnSafeClickListener
import com.bradavel.praia_sdk_android.exts.koinScope
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.exts.showItemListDialog
import com.bradavel.praia_sdk_android.exts.showTryAgainWithCancelDialog
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.services.DefaultLocation
import com.bradavel.praia_sdk_android.services.LocationService
import com.bradavel.praia_sdk_android.services.ServiceHandle
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitSessionManager
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.BillingAmount
import com.bradavel.praia_sdk_android.ui.virtualvisit.landing.outofhours.OutOfHoursViewModel
import com.bradavel.praia_sdk_android.util.ContextUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import kotlin.LazyThreadSafetyMode
import org.elroro.services.practices.PracticeService
import org.elroro.services.virtualvisit.VirtualService
import org.elroro.services.virtualvisit.models.DefaultVirtualVisitTypes
import org.elroro.services.virtualvisit.models.VirtualPracticeRegion
import org.elroro.services.virtualvisit.models.WaitTimeAvailability

/**
 * Entry point into a Virtual Visit Flow.
 */
internal class VirtualLandingFragment : Fragment() {

    /**
     * Assigned in onCreateView; since it is lateinit, reading it before the view is inflated
     * throws.
     */
    private lateinit var binding: VirtualLandingBinding
    /**
     * Each dependency is resolved from the Koin container on first use, under SYNCHRONIZED mode,
     * and the same instance is reused afterwards.
     */
    private val toolbar by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinManager.getKoin().get<ToolbarController>() }
    val locationHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinManager.getKoin().get<ContextUtils>() }
    private val deviceService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinManager.getKoin().get<LocationService>() }
    val networkState by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinManager.getKoin().get<ServiceHandle>() }
    private val appConfiguration by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinManager.getKoin().get<AppConfiguration>() }
    private val practiceService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinManager.getKoin().get<PracticeService>() }
    private val virtualService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinManager.getKoin().get<VirtualService>() }
    /**
     * Resolved from the VirtualAppointmentFlow scope rather than the global container, so its
     * state lasts as long as that scope; the back handler in onCreate closes the scope.
     */
    val viewModel: VirtualLandingController by lazy {
        koinScope(AppScopes.VirtualAppointmentFlow).get<VirtualLandingController>()
    }
    private val virtualVisitService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinManager.getKoin().get<VirtualVisitSessionManager>() }
    private val sharedPreferencesCacheManager: PreferenceCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.getKoin().get<PreferenceCache>()
    }
    /**
     * Holds the region-loading subscription so onDestroyView can dispose it together with the
     * view.
     */
    private val disposables = CompositeDisposable()

    /**
     * Combines the region list and the state code into one Pair, so loadRegions can destructure
     * both results in a single success callback.
     */
    private object RegionStateZipper :
        BiFunction<List<VirtualPracticeRegion>, String, Pair<List<VirtualPracticeRegion>, String>> {
        override fun apply(
            regions: List<VirtualPracticeRegion>,
            state: String
        ) = regions to state
    }

    /**
     * Maps a device location to a state code. A DefaultLocation yields an empty string without a
     * lookup, and loadRegions applies the code only when it is non-empty. Keeps a fragment
     * reference only to reach locationHelper.
     */
    private class LocationToRegionState(private val fragment: VirtualLandingFragment) :
        Function<Location, SingleSource<String>> {
        override fun apply(location: Location) =
            when (location) {
                is DefaultLocation -> Single.just("")
                else -> fragment.locationHelper.getStateFor(location)
            }
    }

    /**
     * The back callback is registered with this fragment as its lifecycle owner, so it is removed
     * when the fragment is destroyed. It closes the flow scope before popping, which releases the
     * objects held in that scope as the user leaves.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val backAction = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                koinScope(AppScopes.VirtualAppointmentFlow).close()
                findNavController().popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, backAction)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Tracked on every view creation, so returning to this screen from the back stack records
        // the screen again.
        AnalyticsTracker.trackScreenView(VirtualVisitEvents.Landing())
        binding = VirtualLandingBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Reset before the subscriptions are cleared below, so a later view does not start with a
        // spinner left by a call whose result will never arrive.
        viewModel.isLoading = false
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.getInstance().i("VirtualLandingFragment: view created!")
        toolbar.apply {
            setTitle(getString(R.string.bx_virtual_visit_title))
            setBackButtonVisible(true)
            setToolbarVisible(true)
        }
        // Bound before loading starts, so layout bindings observe every change the loaders make to
        // the controller.
        binding.viewModel = viewModel
        setupButtons()
        loadVirtualPractice()
    }

    /**
     * Fetches the practice whose id comes from a string resource. On success it wraps the
     * practice's regions in a Single and builds a state Single from the device location, then
     * hands both to loadRegions. showRegionsError retries from here, so a retry fetches the
     * practice again.
     */
    fun loadVirtualPractice() {
        val virtualPracticeId = getString(R.string.virtual_practice_id)
        val observer = practiceService
            .getVirtualPractice(virtualPracticeId)
            .subscribe({
                val regions = Single.just(it.practiceRegions)
                val region = deviceService.getLocation()
                    .flatMap(LocationToRegionState(this@VirtualLandingFragment))
                loadRegions(regions, region)
            }, {
                LogManager.getInstance().e(it, "VirtualLandingFragment: getVirtualPractice failed")
                showRegionsError()
            })
        lifecycle.addObserver(observer)
    }

    /**
     * Zips both sources, so the success branch runs only when both succeed, and a failure in
     * either goes to the error branch. Example: regions [A, B] with detected code "WA" set both
     * regions, and the state becomes "WA" only if viewModel.state is empty.
     */
    fun loadRegions(
        regionsSingle: Single<List<VirtualPracticeRegion>>,
        stateSingle: Single<String>,
    ) {
        // Set before the zip starts and cleared in both the success branch and the error branch.
        viewModel.isLoading = true
        val disposable = Single
            .zip(regionsSingle, stateSingle, RegionStateZipper)
            .applySchedulers()
            .subscribe(
                { (practiceRegions, stateCode) ->
                    viewModel.model.apply {
                        setRegions(practiceRegions)
                        // A non-empty state already on the controller takes precedence over the
                        // detected code. An empty detected code leaves model.state as it was.
                        if (viewModel.state.isNotEmpty()) {
                            state = viewModel.state
                        } else if (stateCode.isNotEmpty()) {
                            state = stateCode
                        }
                    }
                    viewModel.isLoading = false
                },
                {
                    LogManager.getInstance().e(it, "VirtualLandingFragment: getRegions failed")
                    viewModel.isLoading = false
                    showRegionsError()
                },
            )
        disposables.add(disposable)
    }

    /**
     * Returns quietly, without showing loading, when no region is selected or the region lacks an
     * id or a code. Otherwise it asks for wait-time availability for that single region code.
     */
    fun checkRegionAvailability() {
        val regionId = viewModel.model.selectedRegion?.practiceRegionId ?: run { return }
        val regionCode = viewModel.model.selectedRegion?.regionCode ?: run { return }
        viewModel.isLoading = true
        val observer = virtualService
            .getWaitTimeAvailability(listOf(regionCode))
            .subscribe(
                {
                    // The billing amount is set from the selected region's visitPrice, or 0.0 when
                    // there is none. This happens before any branch, so it is set even when the
                    // region turns out to be unavailable.
                    KoinManager.getKoin().get<BillingAmount>()
                        .amount = viewModel.model.selectedRegion?.visitPrice ?: 0.0
                    // Only available entries of the default Virtual visit type count, so an open
                    // region offering only other visit types is treated as unavailable here.
                    val availability = it
                        .filter { item ->
                            item.available && item.visitTypeName == DefaultVirtualVisitTypes.Virtual.type
                        }

                    if (availability.isNotEmpty()) {
                        // The region id is saved before navigation, for the screens that follow.
                        virtualVisitService.saveRegionId(regionId)
                        showCellularDialog()
                    } else {
                        // With no usable Virtual entry, the first unavailable entry decides the
                        // route. Example: a response holding only {available=true, type=other}
                        // gives an empty filter and no unavailable entry, so loading stops and the
                        // user stays on this screen.
                        val regionBusy = it.firstOrNull { item ->
                            item.available.not()
                        } ?: run {
                            viewModel.isLoading = false
                            return@subscribe
                        }
                        // Only the RegionBusy reason goes to the region-busy screen, and every
                        // other reason is handled as out of hours.
                        when (regionBusy.reason) {
                            WaitTimeAvailability.Reason.RegionBusy -> {
                                findNavController().navigate(VirtualLandingDirections.actionToRegionBusy())
                            }
                            else -> {
                                val outOfHoursViewModel =
                                    koinScope(AppScopes.VirtualOutOfHoursFragment).get<OutOfHoursViewModel>()
                                // Without availability data on the selected region, the callback
                                // returns here without navigating.
                                val practiceRegionAvailability =
                                    viewModel.model.selectedRegion?.practiceRegionAvailability ?: run {
                                        viewModel.isLoading = false
                                        return@subscribe
                                    }
                                // The availability is placed on the out-of-hours view model, from
                                // its own scope, before navigating, so that screen has it when it
                                // opens.
                                outOfHoursViewModel.setAvailability(practiceRegionAvailability)
                                findNavController().navigate(VirtualLandingDirections.actionToOutOfHours())
                            }
                        }
                    }
                    viewModel.isLoading = false
                },
                {
                    LogManager.getInstance().e(
                        it,
                        "VirtualLandingFragment: Check region availability error.",
                    )
                    viewModel.isLoading = false
                    showAvailabilityError()
                },
            )
        lifecycle.addObserver(observer)
    }

    /**
     * Wires the Continue button, the learn-more link and the footer button; the footer button
     * opens the location picker rather than continuing.
     */
    private fun setupButtons() {
        binding.btnContinue.setOnSafeClickListener {
            // When disclosures are turned off, the user goes straight to the next step. Otherwise
            // the stored responses decide what to show. A missing key defaults to the deny string,
            // so it counts as denied. Example: camera allowed and Wi-Fi denied shows only the
            // Wi-Fi dialog.
            if (KoinManager.isProminentDisclosureEnabled().not()) {
                LogManager.getInstance().i("VirtualLandingFragment: Prominent Disclosure Dialogs were suppressed in the code.")
                // Proceed without showing prominent disclosure dialogs
                navigateToNextStep()
            } else {
                // Check if consumer has not yet allowed access to camera and microphone
                if (sharedPreferencesCacheManager.getString(
                        "CameraAndMicrophoneProminentDisclosureResponse",
                        getString(R.string.prominent_disclosure_deny),
                    ) == getString(R.string.prominent_disclosure_deny)
                ) {
                    // Show camera disclosure first
                    showCameraDisclosure()
                } else if (sharedPreferencesCacheManager.getString(
                        "WifiAndCellularProminentDisclosureResponse",
                        getString(R.string.prominent_disclosure_deny),
                    ) == getString(R.string.prominent_disclosure_deny)
                ) {
                    // Only show wifi disclosure
                    showWifiDisclosure()
                } else {
                    // Both disclosures were already allowed, so no dialog is shown.
                    navigateToNextStep()
                }
            }
        }
        // Opens the learn-more page in the in-app web view, using the URL from the display URL
        // configuration.
        binding.txtLearnMoreLink.setOnSafeClickListener {
            AnalyticsTracker.track(VisitSummaryEvent.LearnMore())
            val title = getString(R.string.bx_virtual_visit_learn_more_title)
            val url = appConfiguration.fetchDisplayUrlConfigs().virtualVisitLearnMore.orEmpty()
            findNavController().navigate(NavigationActions.toWebViewFragment(title, url, true))
        }
        binding.footer.continueButton.setOnClickListener {
            showLocationPicker()
        }
    }

    /**
     * Shows nothing when the fragment has no activity. Try again re-runs the availability check
     * with the region that is selected at that time.
     */
    fun showAvailabilityError() {
        activity?.let {
            it.showTryAgainWithCancelDialog(
                R.string.bx_virtual_visit_landing_availability_error,
                { checkRegionAvailability() },
            )
        }
    }

    /**
     * Try again restarts from loadVirtualPractice, not loadRegions, so both the practice and the
     * location are fetched again.
     */
    fun showRegionsError() {
        activity?.let {
            it.showTryAgainWithCancelDialog(
                R.string.bx_virtual_visit_landing_loading_regions_error,
                { loadVirtualPractice() },
            )
        }
    }

    /**
     * Every path ends in the same navigation to the flow with Flow.Virtual. When networkState asks
     * for a cellular warning, a dialog appears first, and both of its buttons still navigate.
     */
    fun showCellularDialog() {
        val directions = VirtualLandingDirections.actionToFlow(Flow.Virtual)
        if (networkState.shouldWarnCellular()) {
            activity?.let {
                it.showMaterialDialog(
                    null,
                    R.string.cellular_data_detected_message,
                    R.string.cellular_data_detected_ok_button,
                    { findNavController().navigate(directions) },
                    R.string.cellular_data_detected_do_not_show_button,
                    {
                        networkState.setCellularWarningSuppressed(true)
                        findNavController().navigate(directions)
                    },
                )
            }
        } else {
            findNavController().navigate(directions)
        }
    }

    fun showLocationPicker() {
        // Does nothing when there are no locations. The dialog lists the labels in list order, so
        // the chosen index maps directly to the same entry for selectLocation.
        if (viewModel.model.locations.isEmpty()) return
        activity?.let {
            it.showItemListDialog(
                viewModel.model.locations.map { it.label },
                resources.getString(R.string.bx_virtual_visit_landing_current_location),
            ) { index -> viewModel.model.selectLocation(index) }
        }
    }

    /**
     * The dialog text is formatted with the brand name. Allow stores the allow response, tracks it
     * and chains to the Wi-Fi disclosure. Deny stores deny and stops, so the next Continue tap
     * shows this dialog again.
     */
    fun showCameraDisclosure() {
        activity?.let {
            it.showMaterialDialog(
                getString(
                    R.string.camera_and_microphone_prominent_disclosure_text,
                    KoinManager.getBrandName(),
                ),
                null,
                getString(R.string.prominent_disclosure_allow),
                {
                    sharedPreferencesCacheManager.putString(
                        "CameraAndMicrophoneProminentDisclosureResponse",
                        getString(R.string.prominent_disclosure_allow),
                    )
                    AnalyticsTracker.track((DisclosureEvent.CameraAndMicrophone(DisclosureEvent.DisclosureResponse.ALLOW)))
                    LogManager.getInstance().i("VirtualLandingFragment: CAMERA_AND_MICROPHONE Prominent Disclosure Allowed by the consumer.")
                    showWifiDisclosure()
                },
                getString(R.string.prominent_disclosure_deny),
                {
                    sharedPreferencesCacheManager.putString(
                        "CameraAndMicrophoneProminentDisclosureResponse",
                        getString(R.string.prominent_disclosure_deny),
                    )
                    AnalyticsTracker.track((DisclosureEvent.CameraAndMicrophone(DisclosureEvent.DisclosureResponse.DENY)))
                    LogManager.getInstance().i("VirtualLandingFragment: CAMERA_AND_MICROPHONE Prominent Disclosure Denied by the consumer.")
                },
            )
        }
    }

    /**
     * Allow stores the response and moves on through navigateToNextStep. Deny stores deny and
     * keeps the user on this screen. The next Continue tap shows the Wi-Fi dialog again, and shows
     * the camera dialog first only if camera access was not allowed.
     */
    fun showWifiDisclosure() {
        activity?.let {
            it.showMaterialDialog(
                getString(
                    R.string.wifi_and_cellular_prominent_disclosure_text,
                    KoinManager.getBrandName(),
                ),
                null,
                getString(R.string.prominent_disclosure_allow),
                {
                    sharedPreferencesCacheManager.putString(
                        "WifiAndCellularProminentDisclosureResponse",
                        getString(R.string.prominent_disclosure_allow),
                    )
                    AnalyticsTracker.track((DisclosureEvent.WifiAndCellular(DisclosureEvent.DisclosureResponse.ALLOW)))
                    LogManager.getInstance().i("VirtualLandingFragment: WIFI_AND_CELLULAR Prominent Disclosure Allowed by the consumer.")
                    navigateToNextStep()
                },
                getString(R.string.prominent_disclosure_deny),
                {
                    sharedPreferencesCacheManager.putString(
                        "WifiAndCellularProminentDisclosureResponse",
                        getString(R.string.prominent_disclosure_deny),
                    )
                    AnalyticsTracker.track((DisclosureEvent.WifiAndCellular(DisclosureEvent.DisclosureResponse.DENY)))
                    LogManager.getInstance().i("VirtualLandingFragment: WIFI_AND_CELLULAR Prominent Disclosure Denied by the consumer.")
                },
            )
        }
    }

    /**
     * The model decides whether the availability check is skipped. Skipping tracks Continue and
     * navigates right away. Otherwise checkRegionAvailability does the navigation once its result
     * arrives.
     */
    fun navigateToNextStep() {
        if (viewModel.model.shouldSkipAvailabilityCheck()) {
            AnalyticsTracker.track(VisitSummaryEvent.Continue())
            findNavController().navigate(VirtualLandingDirections.actionToSkipAvailability())
        } else {
            checkRegionAvailability()
        }
    }

    companion object
}
