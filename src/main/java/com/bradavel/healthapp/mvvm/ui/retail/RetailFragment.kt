/*
 * Drives a map-and-bottom-sheet screen that lists nearby clinics for one scheduling visit type and
 * lets the user pick a clinic and a time slot. After the view is created, setupMap attaches a
 * SupportMapFragment whose onMapReady pushes the map into mapReadySubject. Each value of the
 * retail booking flag calls loadClinics, which zips the clinic, map, location, urgent care and
 * facility sources into one result. showClinics then sorts every card by distance into
 * clinicsList, numbers map pins from 1, and binds that same list to a horizontal quick-details
 * carousel and a vertical full list. Picking a pin, swiping the carousel or tapping a card loads
 * slots or wait times, and choosing a slot stores it before navigating on; onDestroyView cancels
 * Rx and coroutine work and onDestroy closes the fragment's Koin scope.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.OnMapReadyCallback
import com.google.android.libraries.maps.SupportMapFragment
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_SETTLING
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.appconfig.AppConfiguration
import com.bradavel.featureflag.enums.FeatureFlag
import com.bradavel.healthapp.mvvm.analytics.RetailAnalyticEvent
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.services.facility.models.Facility
import com.bradavel.healthapp.mvvm.services.urgentcare.models.UrgentCareClinic
import com.bradavel.healthapp.mvvm.ui.appointmentType.adapters.cards.viewModels.AppointmentCardType
import com.bradavel.healthapp.mvvm.ui.dashboard.DashboardFragment
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import elroro.auth.AuthClient
import elroro.bottomsheet.BottomSheetStateViewModel
import elroro.cards.RetailCard
import elroro.cards.RetailListData
import elroro.cards.UrgentCareCard
import elroro.clinics.ClinicsBottomSheetViewModel
import elroro.clinics.MarkerManager
import elroro.clinics.RetailFragmentArgs
import elroro.clinics2.ClinicAdapter
import elroro.clinicwait.ClinicWaitTimeRepository
import elroro.common.getDisplayMetrics
import elroro.common.getVaccineNames
import elroro.common.koinScope
import elroro.common.moveCameraTo
import elroro.common.scopedInject
import elroro.common.showTwoButtonAlert
import elroro.common.toDate
import elroro.common.toLatLng
import elroro.common.toLocalDate
import elroro.binding2.RetailFragmentBinding
import elroro.demographics.DemographicsManager
import elroro.daypicker.DayPickerDialog
import elroro.dialogs.ExpressVisitDateDialogViewModel
import elroro.events.VisitEvent
import elroro.facility.FacilityItemViewModel
import elroro.logging.Logger
import elroro.quickdetails.QuickDetailsAdapter
import elroro.retail.clinic.ClinicScheduleRepository
import elroro.retail.clinic.LocationProvider
import elroro.rx.applySchedulers
import elroro.rx.observeOnMainThread
import elroro.rx.subscribeOnIoThread
import elroro.app.setup.AppBootstrap
import elroro.app.setup.AuthViewModel
import elroro.summary.AppointmentInformationStore
import elroro.timeslots.TimeSlotData
import elroro.urgentcare.UrgentCareClinicRepository
import elroro.views.onClick
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function5
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import org.elroro.services.retail.models.RetailDepartment
import org.elroro.services.retail.models.ScheduleDay
import org.elroro.services.retail.models.TimeSlot
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R
import java.time.LocalDate
import java.util.Date
import kotlin.math.abs

/**
 * Implements OnMapReadyCallback so that setupMap can pass this fragment to getMapAsync; onMapReady
 * is that callback.
 */
class RetailFragment : Fragment(), OnMapReadyCallback {

    /**
     * Assigned in onCreateView; every setup method reads views through it, so they all run after
     * inflation.
     */
    lateinit var binding: RetailFragmentBinding
    private val headerViewModel by inject<AuthViewModel>()
    private val featureFlagService by inject<FeatureFlagService>()
    private val appConfiguration by inject<AppConfiguration>()
    /**
     * These four RetailFragment-scoped objects are released when onDestroy closes that scope, not
     * when the view is destroyed.
     */
    private val clinicsViewModel by scopedInject<ClinicsBottomSheetViewModel>(AppScopes.RetailFragment)
    private val bottomSheetViewModel by scopedInject<BottomSheetStateViewModel>(AppScopes.RetailFragment)
    private val mapController by scopedInject<MarkerManager>(AppScopes.RetailFragment)
    private val expressDialogViewModel by scopedInject<ExpressVisitDateDialogViewModel>(AppScopes.RetailFragment)
    /**
     * Comes from the appointment flow scope, which onDestroy does not close; onDestroy closes only
     * the RetailFragment scope.
     */
    private val appointmentStore by scopedInject<AppointmentInformationStore>(AppScopes.RetailAppointmentFlow)
    private val locationProvider by inject<LocationProvider>()
    private val clinicsService by inject<ClinicScheduleRepository>()
    private val analyticClient by inject<AnalyticClient>()
    private val urgentCareService by inject<UrgentCareClinicRepository>()
    private val waitTimeService by inject<ClinicWaitTimeRepository>()
    /**
     * visitType, brand, departments and facilities from these arguments choose the titles, data
     * sources and click handling throughout.
     */
    private val schedulingConfig: RetailFragmentArgs by navArgs()
    /**
     * Kept in a field so the same map fragment is reused when the view is recreated; setupMap adds
     * it only when it is not already added.
     */
    private var supportMapFragment: SupportMapFragment? = null
    private var googleMap: GoogleMap? = null
    /**
     * Set only after initMap gets its first location fix, so initMap does nothing once the camera
     * has been centred.
     */
    private var mapInitialized = false
    /**
     * Cleared rather than disposed in onDestroyView, so the container still accepts new
     * subscriptions if the view is created again.
     */
    private val disposables = CompositeDisposable()

    // Emits the map once it is ready, so loading the clinics can wait for it
    private val mapReadySubject: elroro.et.a<GoogleMap> = elroro.et.a.j0()
    /**
     * Coroutine jobs for flag collection, cancelled in onDestroyView.
     */
    private val jobs = mutableListOf<Job>()
    /**
     * Single list shared by both adapters and by pin numbering; showClinics refills it in place,
     * so the adapters see the new contents. Item i carries pin number i + 1.
     */
    private val clinicsList = mutableListOf<RetailListData>()
    /**
     * Null until setupClinicsList installs the carousel adapter, or whenever the recycler holds
     * another adapter type.
     */
    private val clinicsAdapter: QuickDetailsAdapter?
        get() = binding.bottomSheet.recycler.adapter as? QuickDetailsAdapter
    /**
     * Set in setupRecyclerViews only when a context exists, and read when setupClinicsAdapter
     * first builds the full list.
     */
    private lateinit var dividerItemDecoration: RecyclerView.ItemDecoration

    /**
     * Map padding in pixels, computed in setupMap; setBottomSheetHeight changes only the map's
     * bottom padding and leaves bottomInset as it is.
     */
    private var topInset = 0
    private var bottomInset = 0
    private var leftInset = 0
    private var rightInset = 0
    /**
     * 1-based pin number of the chosen clinic as a string, blank when none; showClinics compares
     * it with each pin number and setupClinicsList parses it back to an index.
     */
    private var selectedClinicNumber: String = ""
    /**
     * 0-based index from map pin taps; -1 until a pin is tapped.
     */
    private var selectedIndex: Int = -1
    /**
     * Only one wait-time flag listener is kept; starting another cancels this one.
     */
    private var urgentCareJob: Job? = null
    /**
     * Holds the last UrgentCareWaitTimes flag value; null means it has not been read yet, which
     * makes onClinicClicked start the listener.
     */
    var vaccineFlag: Boolean? = null

    /**
     * The vaccine card whose slots were fetched last; updateTimeSlot writes the picked day's slots
     * and vaccine label into it.
     */
    var selectedVaccineClinic: RetailCard? = null
    /**
     * bookVaccineClinic stores the first vaccine name's slots here and the second name's slots in
     * modernaTimeSlot.
     */
    var johnsonTimeSlot: RetailAppointmentTimeSlot? = null
    var modernaTimeSlot: RetailAppointmentTimeSlot? = null
    /**
     * Set by getScheduleDaysForDate and read straight after by updateTimeSlot to pick which slot
     * set and label to use.
     */
    private var useModernaSlot = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so it handles back presses only while
        // the fragment is started and is dropped when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Leaves the screen only when the view model allows it and the sheet is not
                // flagged expanded; otherwise back returns the sheet to quick details and
                // collapses it.
                if (clinicsViewModel.canNavigateBack() && !bottomSheetViewModel.isExpanded()) {
                    findNavController().navigateUp()
                } else {
                    showQuickDetails()
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logged on every view creation, with a flag telling whether the visit type is a vaccine
        // appointment.
        analyticClient.log(
            VisitEvent.RetailVisitView(schedulingConfig.visitType == "VACCINE_APPOINTMENT"),
            AnalyticDestination.CEP_AND_CUSTOMER
        )

        binding = RetailFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        // Closing the scope before super.onDestroy releases the scoped view models and marker
        // manager together with the fragment.
        koinScope(AppScopes.RetailFragment).close()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Stops the wait-time flag listener, Rx work and flag collectors, so no callback reaches
        // the old binding after the view is gone.
        urgentCareJob?.cancel()
        disposables.clear()
        jobs.forEach { it.cancel() }
        super.onDestroyView()
    }

    /**
     * Called by getMapAsync from setupMap; the location button, compass, zoom controls and toolbar
     * are turned off and the fragment draws its own controls.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        // These two lines run on every callback, before the early return, so the my-location layer
        // follows the current permission even when the setup below is skipped.
        googleMap.isMyLocationEnabled = DashboardFragment.locationPermissionGranted
        clinicsViewModel.setShowMyLocation(DashboardFragment.locationPermissionGranted)

        if (mapReadySubject.k0()) return

        // Starts at zoom 3 on the provider's default location until a real fix arrives and moves
        // the camera to zoom 10.
        googleMap.moveCameraTo(locationProvider.getDefaultLocation(), 3f)
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.uiSettings.isCompassEnabled = false
        googleMap.uiSettings.isZoomControlsEnabled = false
        googleMap.uiSettings.isMapToolbarEnabled = false
        // Padding keeps map centring clear of the action bar, the bottom sheet and the side
        // margins computed in setupMap.
        googleMap.setPadding(leftInset, topInset, rightInset, bottomInset)
        this.googleMap = googleMap

        // doFinally runs on success, error or disposal, so the map is pushed to mapReadySubject
        // once this subscription ends, even when the location fix fails.
        disposables.add(locationProvider.getLocation().applySchedulers().doFinally {
            mapReadySubject.onNext(googleMap)
            mapReadySubject.onComplete()
        }.subscribe({ loc ->
            googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(loc.latitude, loc.longitude), 10.toFloat()
                )
            )
        }, {
            Logger.shared().error(it, "RetailFragment: Failed to get location.")
        })
        )

        // Pin titles are the 1-based numbers assigned in showClinics, so a tap on pin "3" selects
        // list index 2; a title that is not an integer makes toInt throw.
        mapController.setMapClick(googleMap) { markerTitle: String ->
            selectedIndex = markerTitle.toInt() - 1
            selectClinic(selectedIndex)
        }
    }

    override fun onResume() {
        super.onResume()
        //Get necessary state & setup map
        if (supportMapFragment == null) {
            initMap()
            loadDistanceClinics()
        } else {
            // One second later the pin for selectedIndex is highlighted again; pin numbers are
            // index + 1.
            Handler(Looper.getMainLooper()).postDelayed({
                mapController.selectPin((selectedIndex + 1).toString())
            }, 1000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.shared().debug("RetailFragment: View Created.")
        clinicsViewModel.setVaccineAppointment(schedulingConfig.visitType == "VACCINE_APPOINTMENT")
        binding.clinics = clinicsViewModel
        headerViewModel.setShowActionButtons(true)
        headerViewModel.setShowNavigationBack(true)
        // CARE_APPOINTMENT gets the express care title, the two facility types get the screening
        // title, and every other visit type falls through to the vaccine title.
        headerViewModel.setNavigationBackTitle(
            when {
                schedulingConfig.visitType == "CARE_APPOINTMENT" -> {
                    getString(R.string.express_care_clinics)
                }
                schedulingConfig.visitType != "FACILITY_APPOINTMENT" &&
                    schedulingConfig.visitType != "FACILITY_APPOINTMENT_LIST" -> {
                    getString(R.string.vaccine_clinics)
                }
                else -> {
                    getString(R.string.screening_clinics)
                }
            }
        )

        // Layout managers must exist before showClinics sets the adapters; listenForFeatureFlags
        // comes last because its first flag value starts loadClinics, which uses the views and map
        // set up above.
        setupRecyclerViews()
        setupFloatingButtons()
        setupBottomSheet()
        setupMap()
        listenForFeatureFlags()

        // A WebViewClient keeps page loads inside this WebView instead of handing them to another
        // app; JavaScript is on for the clinic info page from the app configuration.
        binding.bottomSheet.webView.webViewClient = object : WebViewClient() {}
        binding.bottomSheet.webView.settings.javaScriptEnabled = true
        binding.bottomSheet.webView.loadUrl(appConfiguration.fetchDisplayUrlConfigs().clinicInfo)
    }

    private fun onAllClinicsClicked() {
        // Logs the tap, then switches the sheet to the full list and expands it, scrolling its
        // content to the top.
        analyticClient.log(RetailAnalyticEvent.MapAllClinics(), AnalyticDestination.CEP_AND_CUSTOMER)
        Logger.shared().debug("RetailFragment: All clinics clicked.")
        clinicsViewModel.setClinicState(ClinicsBottomSheetState.CLINICS_LIST)
        expandBottomSheet(STATE_EXPANDED)
    }

    private fun setupFloatingButtons() {
        // Moves to the current fix at zoom 10; the camera is untouched if the map is not ready
        // yet.
        binding.fabFindMe.onClick {
            disposables.add(
                locationProvider.getLocation().applySchedulers().subscribe({ location ->
                    val latLng = LatLng(location.latitude, location.longitude)
                    googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10F))
                }, {
                    Logger.shared().error(it, "RetailFragment: Failed to get location.")
                })
            )
        }
        binding.fabMoreInfo.onClick {
            analyticClient.log(RetailAnalyticEvent.MapLearnMore(), AnalyticDestination.CEP_AND_CUSTOMER)
            Logger.shared().debug("RetailFragment: More info clicked.")
            clinicsViewModel.setClinicState(ClinicsBottomSheetState.LEARN_MORE)
            // Uses setBottomSheetState rather than expandBottomSheet, so the sheet's scroll
            // position is kept.
            setBottomSheetState(STATE_EXPANDED)
        }
        binding.btnAllClinics.onClick { onAllClinicsClicked() }
    }

    private fun setupRecyclerViews() {
        // The horizontal manager drives the quick-details carousel and the vertical one the full
        // list; without a context nothing is set, dividerItemDecoration included.
        context?.let { context ->
            dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            binding.bottomSheet.recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.bottomSheet.clinicsRecycler.layoutManager = LinearLayoutManager(context)
        }
    }

    private fun listenForFeatureFlags() {
        // Each value of the retail booking flag reloads clinics with that value as force; a
        // failing flow emits a single false, so the screen still loads with an empty retail clinic
        // source.
        jobs.add(GlobalScope.launch(Dispatchers.Main) {
            featureFlagService.listenBooleanFeatureFlag(FeatureFlag.ElroRoRetailBooking)
                .catch { emit(false) }
                .collect { enabled ->
                    loadClinics(enabled)
                }
        })
    }

    private fun listenForUrgentCareWaitTimesFeatureFlag(item: UrgentCareCard) {
        // Restarting cancels any earlier listener, so only one collector writes vaccineFlag.
        urgentCareJob?.cancel()
        urgentCareJob = GlobalScope.launch(Dispatchers.Main) {
            // On failure vaccineFlag becomes false without any emission, so later taps on urgent
            // care cards load no wait times.
            featureFlagService.listenBooleanFeatureFlag(FeatureFlag.UrgentCareWaitTimes)
                .catch { vaccineFlag = false }
                .collect { enabled ->
                    vaccineFlag = enabled
                    // A later change to true loads the wait time only for the card passed in here.
                    if (enabled) loadUrgentCareWaitTime(item)
                }
        }
    }

    private fun showClinicDetails() {
        clinicsViewModel.setClinicState(ClinicsBottomSheetState.DETAILS)
        expandBottomSheet(STATE_EXPANDED)
    }

    private fun showQuickDetails() {
        clinicsViewModel.setClinicState(ClinicsBottomSheetState.QUICK_DETAILS)
        scrollToTop()
        // Collapsing and clearing the expanded flag run 100 ms later on the view's queue; if the
        // view is already gone, nothing is posted.
        view?.postDelayed({
            setBottomSheetState(STATE_COLLAPSED)
            hideBottomSheetLoading()
        }, 100)
    }

    private fun scrollToTop() {
        binding.bottomSheet.scroll.smoothScrollTo(0, 0)
    }

    private fun scrollToClinicPosition(index: Int) {
        clinicsAdapter?.let {
            // adapterPosition maps a clinic list index to the carousel's adapter position.
            binding.bottomSheet.recycler.scrollToPosition(it.adapterPosition(index))
            scrollToTop()
        }
        // This one-pixel smooth scroll runs even without an adapter; when the recycler can move,
        // it passes through a scrolling state back to idle, which fires the idle handler in
        // setupClinicsList that selects the fully visible card.
        binding.bottomSheet.recycler.smoothScrollBy(1, 0)
    }

    private fun setupBottomSheet() {
        // The sheet starts hidden and is shown collapsed by showQuickDetails once clinics are
        // loaded.
        BottomSheetBehavior.from(binding.bottomSheet.bottomSheet)?.let { behavior ->
            behavior.state = STATE_HIDDEN
            setBottomSheetHeight(behavior.peekHeight)
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                // Per-callback state: the last offset gives the slide direction, and lastState, -1
                // before the first change, lets the first settle pass without raising the flag.
                private var lastOffset = 0f
                private var slidingUp = false
                private var lastState = -1

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    when {
                        // NaN and repeated offsets are ignored, so slidingUp changes only on real
                        // movement.
                        slideOffset.isNaN() -> return
                        slideOffset == lastOffset -> return
                    }
                    slidingUp = slideOffset > lastOffset
                    onBottomSheetSlide(slideOffset)
                    lastOffset = slideOffset
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Logger.shared().debug("RetailFragment: State changed.")
                    // Flags the sheet expanded when it settles (except as the very first state) or
                    // reaches expanded, but only while moving up; leaving the expanded state
                    // otherwise clears the flag.
                    if ((lastState != -1 && newState == STATE_SETTLING) || newState == STATE_EXPANDED) {
                        if (slidingUp) {
                            setBottomSheetLoading()
                        }
                    } else if (lastState == STATE_EXPANDED) {
                        hideBottomSheetLoading()
                    }
                    lastState = newState

                    // Expanded fades the carousel background to white; collapsed or hidden fades
                    // it back to transparent and resets the sheet content to quick details.
                    when (newState) {
                        STATE_EXPANDED -> {
                            binding.bottomSheet.recycler.animateBackgroundOf(false)
                        }
                        STATE_COLLAPSED, STATE_HIDDEN -> {
                            clinicsViewModel.setClinicState(ClinicsBottomSheetState.QUICK_DETAILS)
                            binding.bottomSheet.recycler.animateBackgroundOf(true)
                        }
                    }
                }
            })
        }
    }

    /**
     * Returns null when the layout manager is not linear; the find call itself returns NO_POSITION
     * (-1) when no item is fully visible.
     */
    private fun getFirstVisibleItemPosition(): Int? {
        val manager = binding.bottomSheet.recycler.layoutManager as? LinearLayoutManager
        return manager?.findFirstCompletelyVisibleItemPosition()
    }

    @SuppressLint("MissingPermission")
    private fun initMap() {
        // Runs only once per fragment and only with location permission.
        if (!mapInitialized && locationProvider.isLocationPermissionGranted()) {
            // The cast throws if the child at R.id.mapFragment is missing or not a
            // SupportMapFragment.
            val mapFragment = childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
            mapFragment.getMapAsync { map ->
                map?.isMyLocationEnabled = true
                clinicsViewModel.setShowMyLocation(true)
                disposables.add(
                    locationProvider.getLocation().applySchedulers().subscribe({ location ->
                        map?.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 10F)
                        )
                        mapInitialized = true
                    }, {
                        Logger.shared().error(it, "RetailFragment: Failed to get location.")
                    })
                )
            }
        }
    }

    private fun setupMap() {
        // Created once and kept in the field, so a recreated view reuses the same map fragment.
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance()
        }
        supportMapFragment?.let {
            if (!it.isAdded) {
                // commitNow attaches the map fragment at once, so getMapAsync below runs on an
                // added fragment.
                childFragmentManager.beginTransaction().add(R.id.mapFragment, it)
                    .commitNow()
            }
        }

        val bottomSheetDefaultHeight = resources.getDimensionPixelSize(org.elroro.featureflag.R.dimen.retail_clinic_bottom_sheet_default_peak_height)
        val allClinicsButtonHeight = resources.getDimensionPixelSize(R.dimen.retail_all_clinics_button_height)
        val paddingMargin = resources.getDimensionPixelSize(org.elroro.R.dimen.spacing_medium)
        val tv = TypedValue()
        // Top inset is the theme's action bar height in pixels, or 0 if the theme does not define
        // one.
        topInset = if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        } else 0

        // Bottom inset leaves room for the collapsed sheet, the all clinics button and one medium
        // spacing; side insets are fractions of screen width, so a 1080 px wide screen gives left
        // 108 and right 216.
        requireActivity().getDisplayMetrics().let { metrics ->
            bottomInset = bottomSheetDefaultHeight + allClinicsButtonHeight + paddingMargin
            leftInset = (metrics.widthPixels * .10).toInt()
            rightInset = (metrics.widthPixels * .20).toInt()
        }

        // Calls back into onMapReady with this fragment as the callback.
        supportMapFragment?.getMapAsync(this)
    }

    private fun setupClinicsList() {
        binding.bottomSheet.apply {
            // A new adapter is built on every load over the shared clinicsList.
            recycler.adapter = createClinicsAdapter()
            // Attaching a snap helper to a recycler that already has a fling listener throws, so
            // repeated loads attach it only once.
            if (recycler.onFlingListener == null) {
                LinearSnapHelper().attachToRecyclerView(recycler)
            }
            recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // On idle the first fully visible card becomes the selection; a null
                            // position or a -1 index ends the handler.
                            val firstItemPosition = getFirstVisibleItemPosition() ?: return
                            val newIndex = clinicsAdapter?.getIndexAt(firstItemPosition) ?: return
                            if (newIndex == -1) return

                            clinicsAdapter?.changeSelection(newIndex)
                            onClinicClicked(newIndex)
                            // The bounds check comes before building the 1-based pin number, and
                            // the pin is selected only if it is not selected already.
                            if (newIndex > -1 && newIndex < clinicsList.size) {
                                val clinicNumber = (newIndex + 1).toString()
                                if (!mapController.isPinSelected(clinicNumber)) {
                                    mapController.selectPin(clinicNumber)
                                }
                            }
                        }
                    }
                }
            })

            // selectedClinicNumber is 1-based, so "4" starts the carousel at index 3; with no
            // selection it starts at 0.
            val initialPos = if (selectedClinicNumber.isNotBlank())
                selectedClinicNumber.toInt() - 1
            else
                0
            scrollToClinicPosition(initialPos)
        }
    }

    private fun createClinicsAdapter(): QuickDetailsAdapter {
        return QuickDetailsAdapter(clinicsList).apply {
            // Stores the chosen slot and clinic in the flow-scoped store before any navigation
            // below.
            this.setOnItemClicked { clinic: RetailDepartment, timeIndex: Int, timeSlot: TimeSlot ->
                appointmentStore.setTimeSlot(timeSlot)
                appointmentStore.setClinic(clinic)

                val timeslotType = when (schedulingConfig.visitType) {
                    "VACCINE_APPOINTMENT" -> RetailAnalyticEvent.TimeslotType.VACCINE_SCHEDULING
                    else -> RetailAnalyticEvent.TimeslotType.RETAIL_SCHEDULING
                }
                // When the sheet is flagged expanded, the event omits the slot index and uses the
                // client's default destination; otherwise it is a map event with the slot index.
                if (bottomSheetViewModel.isExpanded()) {
                    analyticClient.log(
                        RetailAnalyticEvent.ClinicTimeslotSelected(clinic.departmentName, timeslotType)
                    )
                } else {
                    analyticClient.log(
                        RetailAnalyticEvent.MapTimeslotSelected(clinic.departmentName, timeIndex, timeslotType),
                        AnalyticDestination.CEP_AND_CUSTOMER
                    )
                }

                // Express care needs an email: the auth client's email is tried first, then local
                // demographics; with neither, a dialog offers to call retail support instead of
                // navigating.
                if (schedulingConfig.visitType == "CARE_APPOINTMENT") {
                    var email: CharSequence? = getKoin().get<AuthClient>().email
                    if (email.isNullOrEmpty()) {
                        Logger.shared().warning("RetailFragment: No user email from Azure UserInfo payload. Checking the demographics to get an email.")
                        email = getKoin().get<DemographicsManager>().getLocalDemographics()?.email
                    }

                    if (email.isNullOrEmpty()) {
                        Logger.shared().warning("RetailFragment: No user email from demographics. Showing the Unable to start the ExpressCare Visit error dialog!")
                        analyticClient.log(RetailAnalyticEvent.EmailRequiredNotice(), AnalyticDestination.CEP)

                        // Declared before assignment so the cancel lambda can dismiss the dialog
                        // it belongs to.
                        var dialog: AlertDialog? = null
                        dialog = (activity as FragmentActivity).showTwoButtonAlert(
                            getString(R.string.express_visit_email_missing_error_title),
                            getString(R.string.express_visit_email_missing_error),
                            String.format(
                                getString(R.string.call_clinic),
                                AppBootstrap.retailSupportPhone
                            ),
                            {
                                // Opens the dialer with the support number filled in; ACTION_DIAL
                                // needs no call permission.
                                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppBootstrap.retailSupportPhone)))
                            },
                            getString(R.string.cancel_all_caps),
                            { dialog?.dismiss() }
                        )
                    } else {
                        findNavController().navigate(RetailFragmentDirections.actionRetailToRetailAppointment(Flow.Retail))
                    }
                } else {
                    // Every visit type other than CARE_APPOINTMENT goes straight to the
                    // appointment summary.
                    findNavController().navigate(RetailFragmentDirections.actionRetailToAppointmentSummary())
                }
            }
            // Picking a day rebuilds the selected vaccine card's slots for that date.
            this.setOnDateClicked { clinic: RetailDepartment ->
                this@RetailFragment.context?.let {
                    DayPickerDialog(it, expressDialogViewModel) { date: LocalDate, dateLabel: String ->
                        updateTimeSlot(date, dateLabel)
                    }.create().show()
                }
            }
            // Tapping a card takes the same path as swiping to it.
            this.setSelectableClickCallback { clickedIndex: Int ->
                onClinicClicked(clickedIndex)
            }
        }
    }

    /**
     * Returns at most one day for date and sets useModernaSlot as a side effect: modernaTimeSlot's
     * day wins if it has slots, else johnsonTimeSlot's day if it has slots, else the
     * modernaTimeSlot day found, even if empty. Example: the modernaTimeSlot day has no slots and
     * the johnsonTimeSlot day has three, so the result is the johnsonTimeSlot day and
     * useModernaSlot becomes false. If neither set has the date, the list is empty and
     * useModernaSlot is true.
     */
    private fun getScheduleDaysForDate(date: LocalDate): List<ScheduleDay> {
        val scheduleDayList = mutableListOf<ScheduleDay>()
        var johnsonScheduleDay: ScheduleDay? = null
        modernaTimeSlot?.scheduleDays?.let { scheduleList ->
            for (scheduleDay in scheduleList) {
                if (scheduleDay.localDate == date) {
                    if (scheduleDay.timeSlots.isNotEmpty()) {
                        scheduleDayList += scheduleDay
                        useModernaSlot = true
                    }
                    // johnsonScheduleDay keeps the modernaTimeSlot day for this date, with or
                    // without slots, for the fallback below.
                    johnsonScheduleDay = scheduleDay
                    break
                }
            }
        }

        if (scheduleDayList.isEmpty()) {
            johnsonTimeSlot?.scheduleDays?.let { scheduleList ->
                for (scheduleDay in scheduleList) {
                    if (scheduleDay.localDate == date) {
                        if (scheduleDay.timeSlots.isNotEmpty()) {
                            scheduleDayList += scheduleDay
                            useModernaSlot = false
                        }
                        break
                    }
                }
            }
        }

        // Neither vaccine has open slots that day: fall back to the (empty) Moderna day
        if (scheduleDayList.isEmpty()) {
            johnsonScheduleDay?.let { scheduleDayList += it }
            useModernaSlot = true
        }
        return scheduleDayList
    }

    /**
     * getScheduleDaysForDate must run first, because it sets useModernaSlot, which picks the slot
     * set and vaccine label below.
     */
    private fun updateTimeSlot(date: LocalDate, dateLabel: String) {
        val dateList = getScheduleDaysForDate(date)

        val timeSlot = when {
            useModernaSlot -> {
                selectedVaccineClinic?.setVaccine(getString(R.string.moderna_vaccine))
                modernaTimeSlot
            }
            else -> {
                selectedVaccineClinic?.setVaccine(getString(R.string.johnson_vaccine))
                johnsonTimeSlot
            }
        }

        timeSlot?.let {
            // Copies department, date range and timezone from the chosen set but swaps its days
            // for the one-day list, so the card shows only the picked date.
            val newTimeSlot = RetailAppointmentTimeSlot(
                it.departmentId,
                dateList,
                it.startDate,
                it.endDate,
                it.timezone
            )
            selectedVaccineClinic?.setTimeSlot(
                TimeSlotData(newTimeSlot, true, dateLabel, date.toDate())
            )
        }
    }

    private fun bookCareClinic(item: RetailCard) {
        // The card's loading flag stops a second fetch while one is running; doFinally clears it
        // after success or error.
        if (item.isLoading()) return
        item.setLoading(true)
        disposables.add(
            clinicsService
                .fetchCareTimeSlots(item.retailDepartment())
                .observeOnMainThread()
                .doFinally { item.setLoading(false) }
                .subscribe({ timeSlot ->
                    item.setCareTimeSlot(timeSlot)
                }, {
                    // A failed fetch marks the card as having no time slot.
                    item.setHasTimeSlot(false)
                })
        )
    }

    private fun bookVaccineClinic(item: RetailCard) {
        if (item.isLoading()) return
        item.setLoading(true)
        // The two fetches run in order, and the second starts only after the first succeeds; the
        // first name's result goes to johnsonTimeSlot inside flatMap and the second's to
        // modernaTimeSlot on success.
        disposables.add(
            clinicsService.fetchVaccineTimeSlots(item.retailDepartment().departmentName, getVaccineNames()[0])
                .applySchedulers()
                .flatMap { timeSlot ->
                    johnsonTimeSlot = timeSlot
                    clinicsService.fetchVaccineTimeSlots(item.retailDepartment().departmentName, getVaccineNames()[1])
                }
                .doFinally {
                    item.setLoading(false)
                }
                .subscribe({
                    selectedVaccineClinic = item
                    modernaTimeSlot = it
                    // Shows today's slots, labelled with the today string, once both sets are in.
                    updateTimeSlot(Date().toLocalDate(), getString(R.string.today))
                }, {
                    // If either request fails, the card is marked as having no slot;
                    // johnsonTimeSlot may already hold the first result.
                    item.setHasTimeSlot(false)
                })
        )
    }

    private fun onClinicClicked(index: Int) {
        // index must lie within clinicsList, or the lookup throws.
        val item = clinicsList[index]
        // Retail cards fetch slots only for care and vaccine visits; facility items and other
        // visit types do nothing here.
        when (item) {
            is RetailCard -> {
                if (schedulingConfig.visitType == "CARE_APPOINTMENT") {
                    bookCareClinic(item)
                } else if (schedulingConfig.visitType == "VACCINE_APPOINTMENT") {
                    bookVaccineClinic(item)
                }
            }
            is UrgentCareCard -> {
                // null starts the flag listener, which loads the wait time when the flag is on;
                // true loads it directly; false skips.
                when (vaccineFlag) {
                    null -> {
                        listenForUrgentCareWaitTimesFeatureFlag(item)
                    }
                    true -> {
                        loadUrgentCareWaitTime(item)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun loadDistanceClinics() {
        // Refreshes distances in the full list only if its adapter already exists.
        if (locationProvider.isLocationPermissionGranted()) {
            disposables.add(
                locationProvider.getLocation().applySchedulers().subscribe({ location ->
                    (binding.bottomSheet.clinicsRecycler.adapter as? ClinicAdapter)?.updateDistances(location)
                }, {
                    Logger.shared().error(it, "RetailFragment: Failed to get location.")
                })
            )
        }
    }

    private fun loadUrgentCareWaitTime(item: UrgentCareCard) {
        val clinicId = item.clinic().clinicID
        // Skipped while the card is already fetching or has no clinic ID.
        if (!item.fetching() && clinicId != null) {
            // The prefix string is resolved here on the main thread, before the request starts.
            val waitPrefix = getString(R.string.min_wait)
            disposables.add(
                waitTimeService.getWaitTime(clinicId)
                    .applySchedulers()
                    .subscribe({ waitTime ->
                        item.setWaitTime(waitTime, waitPrefix)
                    }, {
                        Logger.shared().error(it, "RetailFragment: Failed to load wait time.")
                    })
            )
        }
    }

    private fun loadClinics(force: Boolean) {
        // Both flags are reset at the start of every load, reloads from later flag values
        // included.
        clinicsViewModel.setLoading(true)
        clinicsViewModel.setClinicsLoaded(false)
        // Only the brand value checked here gets retail departments. For it, force (the booking
        // flag) plus a non-facility visit type picks care or vaccine clinics: departments from the
        // arguments are filtered, otherwise they are fetched and gathered into one list. Every
        // other case yields an empty list.
        val clinics: Single<List<RetailDepartment>> = if (schedulingConfig.brand != "providence") {
            Single.just(emptyList())
        } else if (force && schedulingConfig.visitType != "FACILITY_APPOINTMENT" &&
            schedulingConfig.visitType != "FACILITY_APPOINTMENT_LIST"
        ) {
            if (schedulingConfig.visitType == "CARE_APPOINTMENT") {
                schedulingConfig.departments?.let { Single.just(clinicsService.filterCareClinics(it.toList())) }
                    ?: clinicsService.fetchCareClinics().toList()
            } else {
                schedulingConfig.departments?.let { Single.just(clinicsService.filterVaccineClinics(it.toList())) }
                    ?: clinicsService.fetchVaccineClinics().toList()
            }
        } else {
            Single.just(mutableListOf())
        }
        // Urgent care clinics are added only when EnableUrgentCare is on and the visit type is
        // CARE_APPOINTMENT.
        val urgentCareClinics: Observable<List<UrgentCareClinic>> =
            if (featureFlagService.getBooleanFeatureFlag(FeatureFlag.EnableUrgentCare) &&
                schedulingConfig.visitType == "CARE_APPOINTMENT"
            ) {
                urgentCareService.getClinics().toObservable()
            } else {
                Observable.just(listOf())
            }
        val facilityList = schedulingConfig.facilities?.toList() ?: emptyList()
        val facilities = Observable.just(facilityList)
        // zip waits for one item from every source, including the ready map and a location fix, so
        // clinics appear only after both; an error in any source, such as a failed fix, ends the
        // load in the error branch. take(1) keeps the first combined result only.
        disposables.add(
            Observable.zip(
                clinics.toObservable(),
                mapReadySubject,
                locationProvider.getLocation().toObservable(),
                urgentCareClinics,
                facilities,
                Function5 { departments: List<RetailDepartment>, _: GoogleMap, location: Location,
                            urgentCare: List<UrgentCareClinic>, facilityItems: List<Facility> ->
                    Quadruple(departments, urgentCare, facilityItems, location)
                }
            )
                .take(1)
                .subscribeOnIoThread()
                .observeOnMainThread()
                .subscribe({
                    // center is true when any of the three lists has entries; with all empty the
                    // camera is not fitted to clinics.
                    val center = it.first.isNotEmpty() || it.second.isNotEmpty() || it.third.isNotEmpty()
                    showClinics(it.first, it.second, it.third, it.fourth, center)
                    clinicsViewModel.setLoading(false)
                }, {
                    clinicsViewModel.setLoading(false)
                    Logger.shared().error(it, "RetailFragment: Failed load Clinics.")
                })
        )
    }

    private fun showClinics(
        clinics: List<RetailDepartment>,
        urgentCareClinics: List<UrgentCareClinic>,
        facilities: List<Facility>,
        pos: Location,
        center: Boolean
    ) {
        val unit = getString(R.string.distance_in_miles)
        val at = getString(org.elroro.featureflag.R.string.at)
        // Pins and the list are rebuilt from scratch on every load.
        mapController.clearPins()
        clinicsList.apply {
            clear()
            addAll(
                clinics.map {
                    // type uses valueOf on visitType, which throws if no AppointmentCardType
                    // constant has that name. The label is moderna_vaccine when any allowed visit
                    // type's short name equals the second vaccine name, else johnson_vaccine.
                    RetailCard(
                        department = it,
                        unit = unit,
                        at = at,
                        type = AppointmentCardType.valueOf(schedulingConfig.visitType),
                        vaccine = getString(if (it.allowedVisitTypes.any { aVT -> aVT.shortName == getVaccineNames()[1] }) R.string.moderna_vaccine else R.string.johnson_vaccine)
                    )
                }
            )
            addAll(urgentCareClinics.map {
                UrgentCareCard(clinic = it, unit = unit, currentLocation = it.location)
            })
            addAll(facilities.map {
                FacilityItemViewModel(facility = it, unit = unit)
            })

            // All card kinds are sorted together by distance from pos, and index and pin number
            // follow this order: cards 5, 1 and 3 km away become indices 0, 1, 2 with pins "1",
            // "2", "3" for the 1, 3 and 5 km cards.
            sortBy { it.location().distanceTo(pos) }
            forEachIndexed { listIndex, it ->
                it.setIndex(listIndex)
                val clinicNumber = (it.index() + 1).toString()
                // The pin whose number equals selectedClinicNumber is added as selected, so a
                // selection is kept across a reload when that number still exists.
                mapController.addPinToItem(
                    clinicNumber,
                    it.location(),
                    clinicNumber == selectedClinicNumber,
                    it.brandName()
                )
            }
        }
        if (center) {
            val mapLayout = binding.mapLayout
            // Camera fitting waits for the next layout pass, since a bounds camera update needs
            // the map to have a size; the listener removes itself, so it runs once.
            mapLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mapLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val bounds = LatLngBounds.builder()
                    // Bounds cover the nearest three cards and the user's location with no extra
                    // padding; the map padding set in setupMap still applies.
                    getFirstClinicLocations().forEach { bounds.include(it) }
                    bounds.include(LatLng(pos.latitude, pos.longitude))
                    googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0))
                }
            })
        }
        clinicsViewModel.setClinicsLoaded(true)

        // The carousel adapter and then the full list adapter are set up only after clinicsList is
        // filled and indexed.
        setupClinicsList()
        setupClinicsAdapter(pos)

        // Collapses the sheet to quick details once the data is in.
        showQuickDetails()

        if (schedulingConfig.visitType == "FACILITY_APPOINTMENT_LIST") {
            // FACILITY_APPOINTMENT_LIST opens straight into the full list after half a second.
            Handler(Looper.getMainLooper()).postDelayed({
                onAllClinicsClicked()
            }, 500)
        }
    }

    private fun setupClinicsAdapter(pos: Location) {
        // An existing full list adapter is reused and only gets new distances, and not when pos
        // equals the provider's default location.
        val clinicsAdapter = binding.bottomSheet.clinicsRecycler.adapter as? ClinicAdapter
        if (clinicsAdapter != null) {
            if (pos != locationProvider.getDefaultLocation()) {
                clinicsAdapter.updateDistances(pos)
            }
            return
        }

        binding.bottomSheet.clinicsRecycler.apply {
            // Tapping a row opens details and scrolls the carousel to that card.
            adapter = ClinicAdapter(clinicsList) { item ->
                showClinicDetails()
                scrollToClinicPosition(item.index())
            }.apply {
                if (pos != locationProvider.getDefaultLocation()) {
                    updateDistances(pos)
                }
            }
            // The divider is added only when the adapter is first created, so reloads do not stack
            // dividers.
            addItemDecoration(dividerItemDecoration)
        }
    }

    /**
     * Sets only the map's bottom padding to height; nothing happens before the map is ready.
     */
    private fun setBottomSheetHeight(height: Int) {
        googleMap?.setPadding(leftInset, topInset, rightInset, height)
    }

    /**
     * Pans to latLng at the current zoom; nothing happens before the map is ready.
     */
    private fun moveCamera(latLng: LatLng) {
        googleMap?.let { map ->
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLng,
                    map.cameraPosition.zoom
                )
            )
        }
    }

    private fun selectClinic(index: Int) {
        val behaviour = BottomSheetBehavior.from(binding.bottomSheet.bottomSheet)
        when {
            // Shows quick details when the sheet is hidden or shows something other than details
            // or quick details; in those two states the sheet is left as it is.
            behaviour.state == STATE_HIDDEN ||
                (
                    clinicsViewModel.getClinicState() != ClinicsBottomSheetState.DETAILS &&
                        clinicsViewModel.getClinicState() != ClinicsBottomSheetState.QUICK_DETAILS
                    ) -> showQuickDetails()
        }
        // Stores the 1-based number, so a later reload marks the same pin and setupClinicsList
        // starts the carousel there.
        selectedClinicNumber = (index + 1).toString()
        mapController.getPinByTitle(selectedClinicNumber)?.let { location ->
            moveCamera(location)
        }
        scrollToClinicPosition(index)
    }

    /**
     * Unlike setBottomSheetState alone, this also scrolls the sheet's content to the top.
     */
    private fun expandBottomSheet(state: Int) {
        setBottomSheetState(state)
        scrollToTop()
    }

    private fun setBottomSheetState(state: Int) {
        BottomSheetBehavior.from(binding.bottomSheet.bottomSheet)?.let { behavior ->
            behavior.state = state
        }
    }

    /**
     * slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded), and only the
     * hidden-to-collapsed range changes map padding: with a 300 px peek, -0.5 gives 150 px and 0
     * gives the full 300.
     */
    private fun onBottomSheetSlide(slideOffset: Float) {
        BottomSheetBehavior.from(binding.bottomSheet.bottomSheet)?.let { behavior ->
            if (slideOffset <= 0) {
                setBottomSheetHeight(((1 - abs(slideOffset)) * behavior.peekHeight).toInt())
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun View.animateBackgroundOf(show: Boolean) {
        // Returns when the fragment is detached or has no context, since the colours are read from
        // its resources.
        if (this@RetailFragment.isDetached || this@RetailFragment.context == null) return
        val transparentColor = ResourcesCompat.getColor(this@RetailFragment.resources, R.color.transparent_white, null)
        val whiteColor = ResourcesCompat.getColor(this@RetailFragment.resources, org.elroro.R.color.white, null)
        val previousColor = background as? ColorDrawable
        // Skips the animation when the background is already at the target colour.
        if (previousColor != null) {
            if (!show && previousColor.color == whiteColor) return
            if (show && previousColor.color == transparentColor) return
        }
        // show=true fades white to transparent_white; show=false fades back to white.
        val startColor = if (show) whiteColor else transparentColor
        val endColor = if (show) transparentColor else whiteColor

        ValueAnimator.ofObject(elroro.a7.c(), startColor, endColor).apply {
            duration = 250
            // Each frame's animated value is applied as an ARGB int colour over 250 ms.
            addUpdateListener { this@animateBackgroundOf.setBackgroundColor(it.animatedValue as Int) }
            start()
        }
    }

    /**
     * The expanded flag set here is what the back handler and the time slot analytics read.
     */
    private fun setBottomSheetLoading() {
        bottomSheetViewModel.setExpanded(true)
    }

    private fun hideBottomSheetLoading() {
        bottomSheetViewModel.setExpanded(false)
    }

    /**
     * clinicsList is sorted by distance in showClinics, so these are the nearest three, or fewer
     * when the list is shorter.
     */
    private fun getFirstClinicLocations(): List<LatLng> {
        return clinicsList.take(3).map { it.location().toLatLng() }
    }

    /**
     * Carries the zipped result: departments, urgent care clinics, facilities, then the location;
     * the ready map is dropped.
     */
    data class Quadruple<A, B, C, D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D
    )

    companion object
}
