/*
 * Shows clinics on a map with a bottom sheet of clinic cards, and lets the user pick a clinic and
 * a time slot to start booking. The navigation flow and organization decide which sources are
 * loaded: retail departments, urgent-care clinics and facilities. Loading waits for three things
 * together: the data, a ready map and the user's location. The results go into one shared list,
 * clinicItems, which is sorted by distance and numbered. That list backs the map markers (labelled
 * with a 1-based index), the horizontal quick-details list and the vertical full list.
 * Bottom-sheet callbacks keep the map padding, the card expansion and the background colour in
 * step with the sheet position. Taps on markers, list rows and scroll stops all route through
 * selectClinic, which loads time slots or wait times for the chosen clinic.
 */
package com.bradavel.praia_sdk_android.ui.retail

import android.animation.ValueAnimator
import android.app.Dialog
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
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import android.animation.ArgbEvaluator
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import elroro.events.RetailVisitView
import com.bradavel.praia_sdk_android.dal.exts.applySchedulers
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.dal.exts.applyUpstreamTransform
import com.bradavel.praia_sdk_android.dal.exts.applyDownstreamTransform
import com.bradavel.praia_sdk_android.databinding.FragmentRetailBinding
import com.bradavel.praia_sdk_android.dna.core.util.onClick
import com.bradavel.praia_sdk_android.exts.koinScope
import com.bradavel.praia_sdk_android.exts.localDateToDate
import com.bradavel.praia_sdk_android.exts.moveToLocation
import com.bradavel.praia_sdk_android.exts.parseLatLngFromString
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.exts.displayMetrics
import com.bradavel.praia_sdk_android.exts.toLocalDate2
import com.bradavel.praia_sdk_android.exts.vaccineNames
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlag
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.services.ClinicService
import com.bradavel.praia_sdk_android.services.LocationService
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.clockwise.ClockWiseService
import com.bradavel.praia_sdk_android.services.facility.models.Facility
import com.bradavel.praia_sdk_android.services.facility.viewmodels.FacilityViewModel
import com.bradavel.praia_sdk_android.services.urgentcare.UrgentCareService
import com.bradavel.praia_sdk_android.services.urgentcare.models.UrgentCareClinic
import com.bradavel.healthapp.mvvm.analytics.RetailAnalyticEvent
import com.bradavel.healthapp.mvvm.ui.appointmentType.adapters.cards.viewModels.AppointmentCardType
import com.bradavel.healthapp.mvvm.ui.retail.ClinicsBottomSheetState
import com.bradavel.praia_sdk_android.ui.dashboard.DashboardFragment
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import com.bradavel.praia_sdk_android.ui.retail.adapters.ClinicsAdapter
import com.bradavel.praia_sdk_android.ui.retail.quickdetails.QuickDetailsAdapter
import com.bradavel.praia_sdk_android.ui.retail.quickdetails.models.QuickDetailsViewModel
import com.bradavel.praia_sdk_android.ui.retail.timeslots.TimeSlotsState
import com.bradavel.praia_sdk_android.ui.retail.viewModel.BaseRetailViewModel
import com.bradavel.praia_sdk_android.ui.retail.viewModel.DepartmentViewModel
import com.bradavel.praia_sdk_android.ui.retail.viewModel.UrgentCareViewModel
import com.bradavel.praia_sdk_android.ui.retail.weekdayselector.WeekdayPickerDialog
import com.bradavel.praia_sdk_android.ui.retail.weekdayselector.WeekdayViewModel
import com.bradavel.praia_sdk_android.ui.scheduling.viewmodels.SchedulingSummaryViewModel
import com.bradavel.praia_sdk_android.util.AppUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function5
import io.reactivex.rxjava3.subjects.AsyncSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import org.elroro.services.retail.models.RetailDepartment
import org.elroro.services.retail.models.ScheduleDay
import org.elroro.services.retail.models.TimeSlot
import elroro.clinics.RetailFragmentArgs
import org.koin.android.ext.android.inject
import org.koin.core.component.get
import java.time.LocalDate
import java.util.Date
import kotlin.math.abs

/**
 * Implements OnMapReadyCallback so that initMapFragment can pass the fragment itself to
 * getMapAsync, which leads to onMapReady. As a KoinAware component, its injections come from the
 * SDK's container.
 */
class RetailFragment :
    Fragment(),
    OnMapReadyCallback,
    KoinAware {
    private val headerController: ToolbarController by inject()
    private val featureFlagService: FeatureFlagService by inject()
    private val appConfiguration: AppConfiguration by inject()
    /**
     * These view models are resolved lazily from the RetailFragment Koin scope. onDestroy closes
     * that scope, so each new fragment instance gets fresh ones.
     */
    val clinicsViewModel: RetailViewModel by lazy {
        koinScope(AppScopes.RetailFragment).get<RetailViewModel>()
    }
    val quickDetailsViewModel: QuickDetailsViewModel by lazy {
        koinScope(AppScopes.RetailFragment).get<QuickDetailsViewModel>()
    }
    val clinicMarkers: MapMarkerManager by lazy {
        koinScope(AppScopes.RetailFragment).get<MapMarkerManager>()
    }
    val weekdayViewModel: WeekdayViewModel by lazy {
        koinScope(AppScopes.RetailFragment).get<WeekdayViewModel>()
    }
    /**
     * Comes from the RetailAppointmentFlow scope, which this fragment never closes. The time slot
     * and clinic set here are therefore still there after navigating on to the next screen.
     */
    private val schedulingViewModel: SchedulingSummaryViewModel by lazy {
        koinScope(AppScopes.RetailAppointmentFlow).get<SchedulingSummaryViewModel>()
    }
    private val locationService: LocationService by inject()
    /**
     * An AsyncSubject delivers only its last value and only after onComplete. The zip in
     * loadClinics therefore stalls until onMapReady has finished its location lookup, and
     * subscribers that arrive late still receive the map.
     */
    private val mapReadySubject: AsyncSubject<GoogleMap> = AsyncSubject.create()
    private val disposables = CompositeDisposable()
    /**
     * populateClinics clears and refills this list in place. Both list adapters are built with
     * this same instance, and each item's index must match its position here.
     */
    private var clinicItems: MutableList<BaseRetailViewModel> = mutableListOf()
    private val retailService: ClinicService by inject()
    /**
     * The 1-based marker label of the clinic last tapped on the map, or empty when none has been
     * tapped. It decides which marker is drawn selected and where the quick-details list starts.
     */
    private var selectedClinicIndexText = ""
    /**
     * A 0-based clinic index, where -1 means none. selectCurrentMarker adds 1 to get the marker
     * label.
     */
    private var selectedClinicIndex = -1
    val urgentCareService: UrgentCareService by inject()
    val clockwiseService: ClockWiseService by inject()
    val navArgs: RetailFragmentArgs by navArgs()
    /**
     * Set as a side effect of findScheduleDays and read right after it by updateTimeSlots, so
     * these two must run in that order.
     */
    private var useModernaSlot: Boolean = true
    /**
     * Cancelled in onDestroyView together with waitTimeJob.
     */
    private val coroutineJobs = mutableListOf<Job>()

    private var mapFragment: SupportMapFragment? = null
    private lateinit var dividerItemDecoration: RecyclerView.ItemDecoration
    lateinit var binding: FragmentRetailBinding
    private var googleMap: GoogleMap? = null
    private var mapLoaded = false
    /**
     * These map padding values are computed in initMapFragment before the map is requested.
     * onMapReady and updateMapPadding read them.
     */
    private var actionBarHeight = 0
    private var sheetPeekHeight = 0
    private var mapPaddingLeft = 0
    private var mapPaddingRight = 0
    /**
     * Has three states: null means the wait-time flag has not been read yet, true means wait times
     * load on selection, and false means the flag is off or its flow failed.
     */
    var waitTimesEnabled: Boolean? = null
    private var waitTimeJob: Job? = null
    /**
     * Filled by bookVaccineClinic. findScheduleDays reads them to choose which slot set to show
     * for a date.
     */
    var modernaSlot: RetailAppointmentTimeSlot? = null
    var johnsonSlot: RetailAppointmentTimeSlot? = null
    /**
     * The department card that receives the time-slot state built by updateTimeSlots.
     */
    var vaccineViewModel: DepartmentViewModel? = null

    val firstVisibleItemPosition: Int?
        get() {
            // Gives null when the layout manager is not a LinearLayoutManager. It gives
            // RecyclerView.NO_POSITION (-1) when no card is fully visible.
            val layoutManager = binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails.layoutManager
            return (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
        }

    /**
     * Once populateClinics has sorted clinicItems, these are the coordinates of the three nearest
     * clinics.
     */
    val previewItems
        get() = clinicItems.take(3).map { parseLatLngFromString(it.coordinates) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back leaves the screen only when the view model allows it and the cards are not
                // expanded. Otherwise the first press drops the sheet back to the collapsed
                // quick-details view.
                if (clinicsViewModel.canNavigateBack && !quickDetailsViewModel.isExpanded) {
                    findNavController().popBackStack()
                } else {
                    showQuickDetails()
                }
            }
        }
        // Registered with the fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        AnalyticsTracker.trackScreenView(
            RetailVisitView.MapView(navArgs.visitType == "VACCINE_APPOINTMENT"),
        )
        // Inflated without a parent; the fragment host attaches the returned root.
        binding = FragmentRetailBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        // Done in onDestroy rather than onDestroyView, so the scoped view models survive a view
        // being recreated while the fragment is kept.
        koinScope(AppScopes.RetailFragment).close()
        super.onDestroy()
    }

    override fun onDestroyView() {
        waitTimeJob?.cancel()
        // clear disposes the current subscriptions but leaves the composite usable, so a recreated
        // view can add new ones.
        disposables.clear()
        coroutineJobs.forEach { job -> job.cancel() }
        super.onDestroyView()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.isMyLocationEnabled = DashboardFragment.locationPermissionGranted
        clinicsViewModel.isMyLocationEnabled = DashboardFragment.locationPermissionGranted

        // hasValue becomes true only once mapReadySubject has completed. Later calls then only
        // refresh the location-enabled state above and skip the one-time setup below.
        if (mapReadySubject.hasValue()) {
            return
        }
        // The map starts zoomed far out (3f) on the service's default location until clinics move
        // the camera.
        googleMap.moveToLocation(locationService.getDefaultLocation(), 3f)
        googleMap.uiSettings.apply {
            isMapToolbarEnabled = false
            isCompassEnabled = false
            isZoomControlsEnabled = false
            isMyLocationButtonEnabled = false
        }

        // Initial padding when the map is created.
        googleMap.setPadding(
            mapPaddingLeft,
            actionBarHeight,
            mapPaddingRight,
            sheetPeekHeight,
        )

        // Stored here so that moveCameraTo and updateMapPadding have a map to act on; before this
        // they do nothing.
        this.googleMap = googleMap

        // The location result is discarded. doFinally runs after success, error or disposal, so
        // the map-ready signal that loadClinics waits for is published even when the location
        // lookup fails.
        locationService
            .getLocation()
            .applySchedulers()
            .doFinally {
                mapReadySubject.onNext(googleMap)
                mapReadySubject.onComplete()
            }
            .subscribe({ }, { })
            .also { disposables.add(it) }

        // Marker labels are 1-based index strings. Label "3" becomes selectedClinicIndex 2, the
        // third item in clinicItems.
        clinicMarkers.init(googleMap) { label ->
            selectedClinicIndex = label.toInt() - 1
            onMarkerClicked(selectedClinicIndex)
        }
    }

    override fun onResume() {
        super.onResume()
        if (mapFragment == null) {
            setupMap()
            subscribeLocationUpdates()
        } else {
            // When the map fragment already exists, the marker for selectedClinicIndex is selected
            // again one second after resume.
            Handler(Looper.getMainLooper()).postDelayed({
                selectCurrentMarker()
            }, 1000)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.getInstance().i("RetailFragment: View Created.")
        // Every flow name other than the vaccine one counts as a non-vaccine flow.
        clinicsViewModel.isVaccineFlow = navArgs.visitType == "VACCINE_APPOINTMENT"
        binding.viewModel = clinicsViewModel
        headerController.apply {
            setToolbarVisible(true)
            setBackButtonVisible(true)
            // The title depends on the flow: the care flow gets the express-care title, both
            // facility flows get the screening title, and any other flow name gets the vaccine
            // title.
            setTitle(
                when {
                    navArgs.visitType == "CARE_APPOINTMENT" -> {
                        getString(R.string.express_care_clinics)
                    }

                    navArgs.visitType == "FACILITY_APPOINTMENT" ||
                        navArgs.visitType == "FACILITY_APPOINTMENT_LIST" -> {
                        getString(R.string.screening_clinics)
                    }

                    else -> {
                        getString(R.string.vaccine_clinics)
                    }
                },
            )
        }
        // The order matters. Layout managers must exist before adapters are set, and
        // initMapFragment computes the padding before the map arrives. The flag observer triggers
        // loadClinics, which then waits on the map.
        setupRecyclerViews()
        setupFloatingButtons()
        setupBottomSheet()
        initMapFragment()
        observeElroRoFlag()

        binding.bottomSheetLayout.webView.apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // Shows the clinic-info page from the app's display URL configuration, with JavaScript
            // enabled.
            appConfiguration.fetchDisplayUrlConfigs().clinicInfo?.let { loadUrl(it) }
        }
    }

    fun observeElroRoFlag() {
        // Each value the flag emits reloads all clinics with that value. The empty catch ends the
        // flow quietly on error, so no further reloads follow.
        coroutineJobs += GlobalScope.launch(Dispatchers.IO) {
            featureFlagService
                .listenBooleanFeatureFlag(FeatureFlag.ElroRoRetailBooking)
                .catch { }
                .collect { enabled ->
                    loadClinics(enabled)
                }
        }
    }

    /**
     * Sets both loading flags first. isClinicsLoaded turns true again only inside populateClinics,
     * so it stays false after a failed load.
     */
    fun loadClinics(isElroRoEnabled: Boolean) {
        clinicsViewModel.isLoading = true
        clinicsViewModel.isClinicsLoaded = false

        // Any organization other than the one tested gets no departments. So do a disabled flag
        // and both facility flows. The care and vaccine flows filter the departments passed in the
        // nav args or, when there are none, fetch them from the service.
        val retailDepartmentsSLS =
            if (navArgs.brandName != "providence") {
                Single.just(emptyList<RetailDepartment>())
            } else if (!isElroRoEnabled || (navArgs.visitType == "FACILITY_APPOINTMENT" || navArgs.visitType == "FACILITY_APPOINTMENT_LIST")) {
                Single.just(ArrayList<RetailDepartment>())
            } else {
                if (navArgs.visitType == "CARE_APPOINTMENT") {
                    if (navArgs.clinics != null) {
                        Single.just(
                            retailService.filterOpen(navArgs.clinics!!.toList()),
                        )
                    } else {
                        // toList collects the emitted departments into a single list once the
                        // source completes.
                        retailService.getOpenDepartments().toList()
                    }
                } else {
                    if (navArgs.clinics != null) {
                        Single.just(
                            retailService.filterAvailable(navArgs.clinics!!.toList()),
                        )
                    } else {
                        retailService.getAvailableDepartments().toList()
                    }
                }
            }

        // Urgent-care clinics are fetched only in the care flow; every other flow gets an empty
        // list.
        val urgentCareClinicsOSLS =
            if (navArgs.visitType == "CARE_APPOINTMENT") {
                urgentCareService.getUrgentCareClinics().toObservable()
            } else {
                Observable.just(emptyList<UrgentCareClinic>())
            }

        val facilitiesObs =
            if (navArgs.facilities != null) {
                navArgs.facilities?.toList() ?: emptyList()
            } else {
                emptyList()
            }

        val facilitiesOSLS =
            Observable.just(facilitiesObs)

        // zip pairs the first emission of each of the five sources, so nothing is delivered until
        // all five have emitted. The map value only serves as a gate and is dropped. An error from
        // any source goes to the error handler, which leaves the markers and lists as they were.
        Observable
            .zip(
                retailDepartmentsSLS.toObservable(),
                mapReadySubject,
                locationService.getLocation().toObservable(),
                urgentCareClinicsOSLS,
                facilitiesOSLS,
                Function5<List<RetailDepartment>, GoogleMap,
                    Location, List<UrgentCareClinic>,
                    List<Facility>,
                    Quadruple<List<RetailDepartment>, List<UrgentCareClinic>, List<Facility>, Location>,
                    > { clinics, _, location, urgentCare, facilities ->
                    Quadruple(clinics, urgentCare, facilities, location)
                },
            )
            .take(1)
            .applyUpstreamTransform()
            .applyDownstreamTransform()
            .subscribe({ (clinics, urgentCare, facilities, userLocation) ->
                val hasClinics =
                    clinics.isNotEmpty() ||
                        urgentCare.isNotEmpty() ||
                        facilities.isNotEmpty()
                // hasClinics is passed as moveCamera, so the camera is moved to the user only when
                // at least one clinic, urgent-care site or facility came back.
                populateClinics(clinics, urgentCare, facilities, userLocation, hasClinics)
                clinicsViewModel.isLoading = false
            }, { error ->
                clinicsViewModel.isLoading = false
                LogManager.getInstance().e(error, "RetailFragment: Failed load Clinics.")
            })
            .also { disposables.add(it) }
    }

    /**
     * Rebuilds everything that depends on the clinic list: markers, clinicItems, their order and
     * indexes, the camera, both adapters and the sheet state.
     */
    fun populateClinics(
        expressCareClinics: List<RetailDepartment>,
        urgentCareClinics: List<UrgentCareClinic>,
        facilities: List<Facility>,
        userLocation: Location,
        moveCamera: Boolean,
    ) {
        val milesText = getString(R.string.distance_in_miles)
        val atText = getString(R.string.at)

        // Old markers and items are dropped first, so a flag-triggered reload replaces the
        // previous results instead of appending to them.
        clinicMarkers.clearMarkers()
        clinicItems.clear()

        expressCareClinics.forEach {
            // valueOf throws IllegalArgumentException when flowName matches no AppointmentCardType
            // constant.
            val appointmentType = AppointmentCardType.valueOf(navArgs.visitType)
            // The label depends on whether any allowed visit type's shortName equals
            // vaccineNames[1]; every other department gets the other vaccine label.
            val hasModerna =
                it.allowedVisitTypes.any { visitType ->
                    visitType.shortName == vaccineNames[1]
                }
            val labelText =
                if (hasModerna)
                    getString(R.string.moderna_vaccine)
                else
                    getString(R.string.johnson_vaccine)

            clinicItems += DepartmentViewModel(
                it,
                milesText,
                atText,
                appointmentType,
                labelText,
            )
        }
        urgentCareClinics.forEach {
            clinicItems += UrgentCareViewModel(it, milesText, it.location)
        }

        facilities.forEach {
            clinicItems += FacilityViewModel(it, milesText)
        }

        // Sorts all three kinds of item together by straight-line distance in metres from the
        // user. For example, a facility 500 m away comes before a department 2 km away. The sort
        // is stable, so clinics at equal distance keep their insertion order.
        if (clinicItems.size > 1) {
            // Nearest clinics to the user location first.
            clinicItems.sortWith(compareBy<BaseRetailViewModel> { clinic ->
                val clinicLatLng = parseLatLngFromString(clinic.coordinates)
                val distance = FloatArray(1)
                Location.distanceBetween(
                    userLocation.latitude,
                    userLocation.longitude,
                    clinicLatLng.latitude,
                    clinicLatLng.longitude,
                    distance,
                )
                distance[0]
            })
        }

        // Indexes are assigned only after sorting, so index 0 is the nearest clinic and gets
        // marker label "1". The marker whose label equals selectedClinicIndexText is added as
        // selected.
        clinicItems.forEachIndexed { index, baseRetailViewModel ->
            baseRetailViewModel.index = index
            val i = baseRetailViewModel.index + 1
            val label = i.toString()
            clinicMarkers.addMarker(
                label,
                baseRetailViewModel.location,
                label == selectedClinicIndexText,
                baseRetailViewModel.markerType,
            )
        }

        // Move the camera once the map has been laid out.
        if (moveCamera) {
            val mapLayout = binding.mapLayout
            // Waits for the next layout pass so the camera moves against a sized map. The listener
            // removes itself on its first call, so the move happens once.
            mapLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mapLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    moveCameraTo(LatLng(userLocation.latitude, userLocation.longitude))
                }
            })
        }

        // The adapters are built only now, after clinicItems has its final order and indexes.
        clinicsViewModel.isClinicsLoaded = true
        setupQuickDetailsList()
        setupRecyclerViewsAdapter(userLocation)

        showQuickDetails()

        if (navArgs.visitType == "FACILITY_APPOINTMENT_LIST") {
            // Fires after the 100 ms collapse that showQuickDetails posts. In the list flow, the
            // sheet therefore ends up expanded on the full clinic list.
            Handler(Looper.getMainLooper()).postDelayed({
                showAllClinics()
            }, 500)
        }
    }

    /**
     * actualIndex must be a valid index into clinicItems. A department gets time slots only in the
     * care or vaccine flow; facilities and other flows get no action here.
     */
    fun selectClinic(actualIndex: Int) {
        when (val selectedClinic = clinicItems[actualIndex]) {
            is DepartmentViewModel -> {
                when {
                    navArgs.visitType == "CARE_APPOINTMENT" -> {
                        bookExpressClinic(selectedClinic)
                    }

                    navArgs.visitType == "VACCINE_APPOINTMENT" -> {
                        bookVaccineClinic(selectedClinic)
                    }
                }
            }

            is UrgentCareViewModel -> {
                // On the first urgent-care selection, the flag is read, and that read loads the
                // wait time if the flag is on. After that, a true flag loads directly and a false
                // flag does nothing.
                when (waitTimesEnabled) {
                    null -> observeUrgentCareWaitTimes(selectedClinic)
                    true -> loadUrgentCareWaitTime(selectedClinic)
                    else -> Unit
                }
            }
        }
    }

    fun observeUrgentCareWaitTimes(selectedClinic: UrgentCareViewModel) {
        // Each emission updates waitTimesEnabled. A true value loads the wait time for the clinic
        // captured when the job started.
        waitTimeJob?.cancel()
        waitTimeJob = GlobalScope.launch(Dispatchers.IO) {
            featureFlagService
                .listenBooleanFeatureFlag(FeatureFlag.UrgentCareWaitTimes)
                .catch { waitTimesEnabled = false }
                .collect { enabled ->
                    waitTimesEnabled = enabled
                    if (enabled) {
                        loadUrgentCareWaitTime(selectedClinic)
                    }
                }
        }
    }

    fun loadUrgentCareWaitTime(urgentCareViewModel: UrgentCareViewModel) {
        val clinicID = urgentCareViewModel.clinic.clinicID
        // Skipped for clinics whose wait time is already loaded or that have no clinic ID. Errors
        // from the wait-time call are ignored.
        if (!urgentCareViewModel.isWaitTimeLoaded && clinicID != null) {
            val queryText = getString(R.string.min_wait)
            clockwiseService
                .getWaitTime(clinicID)
                .applySchedulers()
                .subscribe(
                    { waitTime -> urgentCareViewModel.updateWaitTime(waitTime, queryText) },
                    { },
                )
                .also { disposables.add(it) }
        }
    }

    fun setupQuickDetailsList() {
        binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails.apply {
            // A fresh adapter is created over the current clinicItems on every call, which happens
            // after each populateClinics.
            adapter = createQuickDetailsAdapter()

            // Runs only while no fling listener is installed on this list.
            if (onFlingListener == null) {
                LinearSnapHelper().attachToRecyclerView(this)
            }

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    super.onScrollStateChanged(recyclerView, newState)

                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // When scrolling stops, the first fully visible card becomes the
                            // selection. Its adapter position is mapped back to a clinic index
                            // through realPosition.
                            firstVisibleItemPosition?.let { position ->
                                val actualIndex = quickDetailsAdapter?.getRealPosition(position) ?: -1
                                // Stops here when there is no adapter or the position maps to no
                                // clinic.
                                if (actualIndex == -1) {
                                    return
                                }
                                // Update the clicked Item Position the adapter.
                                quickDetailsAdapter?.setSelectedPosition(actualIndex)

                                // Selecting the clinic is what starts loading its time slots or
                                // wait time.
                                selectClinic(actualIndex)

                                // Select the Marker on the map.
                                if (actualIndex > -1 && actualIndex < clinicItems.size) {
                                    if (!clinicMarkers.isSelected(
                                            (actualIndex + 1).toString(),
                                        )
                                    ) {
                                        clinicMarkers.selectMarkerByText(
                                            (actualIndex + 1).toString(),
                                        )
                                    }
                                }
                            }
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING -> {}

                        RecyclerView.SCROLL_STATE_SETTLING -> {}
                    }
                }
            })
        }

        // Starts on the clinic last tapped on the map. For example, label "4" scrolls to index 3;
        // with no tap it starts at index 0.
        val initialPosition = if (selectedClinicIndexText.isNotBlank())
            Integer.parseInt(selectedClinicIndexText) - 1
        else 0
        scrollToClinic(initialPosition)
    }

    fun bookExpressClinic(expressClinicViewModel: DepartmentViewModel) {
        // Preventing multiple clicks.
        if (expressClinicViewModel.isLoading) {
            return
        }
        expressClinicViewModel.isLoading = true

        retailService
            .getIllnessTimeSlots(expressClinicViewModel.department)
            .applyDownstreamTransform()
            .doFinally {
                expressClinicViewModel.isLoading = false
            }
            .subscribe({ timeSlots ->
                expressClinicViewModel.updateTimeSlots(timeSlots, getString(R.string.today))
            }, {
                expressClinicViewModel.isLoading = false
            })
            .also { disposables.add(it) }
    }

    fun bookVaccineClinic(selectedClinic: DepartmentViewModel) {
        // Preventing multiple clicks.
        if (selectedClinic.isLoading) {
            return
        }
        selectedClinic.isLoading = true

        // Makes two requests in sequence: first the vaccineNames[0] slots, stored in johnsonSlot,
        // then the vaccineNames[1] slots, stored in modernaSlot. If either fails, the error
        // handler runs and vaccineViewModel is not changed.
        retailService
            .getTimeSlots(selectedClinic.department.departmentName, vaccineNames[0])
            .applySchedulers()
            .flatMap {
                johnsonSlot = it
                retailService.getTimeSlots(
                    selectedClinic.department.departmentName,
                    vaccineNames[1],
                )
            }
            .doFinally {
                selectedClinic.isLoading = false
            }
            .subscribe({
                // vaccineViewModel is set only on success, so later day changes update this
                // clinic's card.
                vaccineViewModel = selectedClinic

                modernaSlot = it

                // Populate with today date and slots.
                updateTimeSlots(Date().toLocalDate2(), getString(R.string.today))
            }, {
                selectedClinic.isLoading = false
            })
            .also { disposables.add(it) }
    }

    /**
     * Returns at most one ScheduleDay for selectedDate and sets useModernaSlot. The modernaSlot
     * day is used if it has slots; if not, the johnsonSlot day with slots; if neither has slots,
     * the modernaSlot day even when empty (or nothing), with useModernaSlot true. For example, an
     * empty modernaSlot day plus a johnsonSlot day with three slots gives the johnsonSlot day and
     * false.
     */
    fun findScheduleDays(selectedDate: LocalDate): List<ScheduleDay> {
        val selectedScheduleDays: MutableList<ScheduleDay> = mutableListOf()
        val availableScheduleDay =
            modernaSlot?.scheduleDays?.firstOrNull { it.localDate == selectedDate }

        availableScheduleDay?.let {
            if (it.timeSlots.isNotEmpty()) {
                selectedScheduleDays += it
                useModernaSlot = true
            }
        }

        if (selectedScheduleDays.isEmpty()) {
            johnsonSlot?.scheduleDays?.firstOrNull {
                it.localDate == selectedDate
            }?.let {
                if (it.timeSlots.isNotEmpty()) {
                    selectedScheduleDays += it
                    useModernaSlot = false
                }
            }
        }

        if (selectedScheduleDays.isEmpty()) {
            availableScheduleDay?.let {
                selectedScheduleDays += it
            }
            // Fall back to the moderna slot when no slots are available that day.
            useModernaSlot = true
        }

        return selectedScheduleDays
    }

    fun updateTimeSlots(
        localDate: LocalDate,
        dayName: String,
    ) {
        // Must run first because it sets useModernaSlot, which is read just below.
        val selectedScheduleDays = findScheduleDays(localDate)

        val slotForAppointment: RetailAppointmentTimeSlot?

        if (useModernaSlot) {
            vaccineViewModel?.vaccineName = getString(R.string.moderna_vaccine)
            slotForAppointment = modernaSlot
        } else {
            vaccineViewModel?.vaccineName = getString(R.string.johnson_vaccine)
            slotForAppointment = johnsonSlot
        }

        // Builds a slot object that keeps the chosen set's department, date range and timezone but
        // holds only the selected day. Nothing changes when the chosen set or vaccineViewModel is
        // null.
        slotForAppointment?.let {
            vaccineViewModel?.timeSlotsState =
                TimeSlotsState(
                    RetailAppointmentTimeSlot(
                        it.departmentId,
                        selectedScheduleDays,
                        it.startDate,
                        it.endDate,
                        it.timezone,
                    ),
                    true,
                    dayName,
                    localDate.localDateToDate(),
                )
        }
    }

    private fun setupFloatingButtons() {
        // Find me Button.
        binding.fabFindMe.onClick {
            // Re-centres the camera on the current location. Location errors are ignored.
            locationService.getLocation()
                .applySchedulers()
                .subscribe(
                    { location ->
                        moveCameraTo(LatLng(location.latitude, location.longitude))
                    },
                    { },
                )
                .also { disposables.add(it) }
        }

        // More info Button.
        binding.fabMoreInfo.onClick {
            AnalyticsTracker.trackEvent(RetailAnalyticEvent.MapLearnMore())
            LogManager.getInstance().i("RetailFragment: More info clicked.")
            // Uses setSheetState rather than updateSheetState, so the sheet's scroll position is
            // not reset to the top.
            clinicsViewModel.bottomSheetState = ClinicsBottomSheetState.LEARN_MORE
            setSheetState(BottomSheetBehavior.STATE_EXPANDED)
        }

        // All Clinics Button.
        binding.btnAllClinics.onClick { showAllClinics() }
    }

    fun setupRecyclerViews() {
        // Does nothing without a context. setupRecyclerViewsAdapter later reads
        // dividerItemDecoration, so this must have run with a context first.
        context?.let {
            dividerItemDecoration = DividerItemDecoration(it, DividerItemDecoration.VERTICAL)
            binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails.layoutManager =
                LinearLayoutManager(
                    it,
                    LinearLayoutManager.HORIZONTAL,
                    false,
                )
            binding.bottomSheetLayout.recyclerRetailClinics.layoutManager = LinearLayoutManager(it)
        }
    }

    /**
     * The sheet starts hidden and appears only when showQuickDetails collapses it after the
     * clinics load.
     */
    fun setupBottomSheet() {
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetLayout.bottomSheet)
        // Default state
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        updateMapPadding(bottomSheetBehavior.peekHeight)

        // The callback remembers the last offset, the last direction and the last state. This lets
        // state changes tell an upward expansion apart from other moves.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            private var lastOffset = 0f
            private var slidingUp = false
            // -1 means no state change has been seen yet, so the first SETTLING state does not
            // expand the cards.
            private var lastState = -1

            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float,
            ) {
                // NaN offsets and repeated offsets are ignored, so slidingUp always reflects a
                // real change in position.
                if (slideOffset.isNaN()) {
                    return
                }
                if (slideOffset == lastOffset) {
                    return
                }
                slidingUp = slideOffset > lastOffset

                onSheetSlideOffset(slideOffset)

                lastOffset = slideOffset
            }

            override fun onStateChanged(
                bottomSheet: View,
                newState: Int,
            ) {
                LogManager.getInstance().i("RetailFragment: State changed.")
                // && binds tighter than ||, so the first branch means either SETTLING after an
                // earlier state, or EXPANDED. In that case the cards expand only when the sheet
                // was moving up. Leaving EXPANDED for any other state collapses them.
                when {
                    lastState != -1 && newState == BottomSheetBehavior.STATE_SETTLING ||
                        newState == BottomSheetBehavior.STATE_EXPANDED -> {
                        if (slidingUp) {
                            expandQuickDetails()
                        }
                    }

                    lastState == BottomSheetBehavior.STATE_EXPANDED -> {
                        collapseQuickDetails()
                    }
                }

                lastState = newState

                // Expanding fades the quick-details strip to white. Collapsing or hiding fades it
                // to transparent and returns the sheet content to quick details.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        animateBackground(
                            toTransparent = false,
                            view = binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails,
                        )
                    }

                    BottomSheetBehavior.STATE_COLLAPSED,
                    BottomSheetBehavior.STATE_HIDDEN,
                    -> {
                        clinicsViewModel.bottomSheetState = ClinicsBottomSheetState.QUICK_DETAILS
                        animateBackground(
                            toTransparent = true,
                            view = binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails,
                        )
                    }

                    else -> Unit
                }
            }
        })
    }

    fun expandQuickDetails() {
        quickDetailsViewModel.isExpanded = true
    }

    fun collapseQuickDetails() {
        quickDetailsViewModel.isExpanded = false
    }

    fun setupMap() {
        // Runs only while mapLoaded is false and location permission is granted. The cast throws
        // if the container holds anything other than a SupportMapFragment.
        if (!mapLoaded && locationService.hasLocationPermission()) {
            val fragment = childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
            fragment.getMapAsync { map ->
                map.isMyLocationEnabled = true
                // Records that the location layer is on and centres the camera on the current
                // location. Location errors are ignored.
                clinicsViewModel.isMyLocationEnabled = true
                locationService.getLocation()
                    .applySchedulers()
                    .subscribe(
                        { location ->
                            moveCameraTo(LatLng(location.latitude, location.longitude))
                        },
                        { },
                    )
                    .also { disposables.add(it) }
            }
        }
    }

    fun initMapFragment() {
        // An existing map fragment instance is reused rather than replaced.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance()
        }
        mapFragment?.let {
            childFragmentManager.beginTransaction().replace(R.id.mapFragment, it).commit()
        }

        val sheetDefaultPeekHeight =
            resources.getDimensionPixelSize(R.dimen.retail_clinic_bottom_sheet_default_peak_height)
        val allClinicsButtonHeight = resources.getDimensionPixelSize(R.dimen.retail_all_clinics_button_height)
        val spacingMedium = resources.getDimensionPixelSize(R.dimen.spacing_medium)
        val typedValue = TypedValue()
        // The action-bar height comes from the theme and becomes the top padding; it is 0 when the
        // attribute cannot be resolved.
        val actionBarSize =
            if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
            } else {
                0
            }
        val widthPixels = requireActivity().displayMetrics.widthPixels

        actionBarHeight = actionBarSize
        // The bottom padding at rest covers the sheet's peek height, the all-clinics button and a
        // medium spacing.
        sheetPeekHeight = sheetDefaultPeekHeight + allClinicsButtonHeight + spacingMedium
        val width = widthPixels.toDouble()
        // Side padding is a share of the screen width: on a 1080 px wide screen, the left is 108
        // px and the right 216 px.
        mapPaddingLeft = (0.1 * width).toInt()
        mapPaddingRight = (width * 0.2).toInt()

        // Requested only after the padding values above are set, because onMapReady applies them
        // straight away.
        mapFragment?.getMapAsync(this)
    }

    fun moveCameraTo(latLng: LatLng) {
        // Does nothing until onMapReady has stored the map. The camera update uses latLng and a
        // value read from the current camera position.
        googleMap?.let { map ->
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLng,
                    map.cameraPosition.zoom,
                ),
            )
        }
    }

    fun onSheetSlideOffset(slideOffset: Float) {
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetLayout.bottomSheet)
        // BottomSheetBehavior reports offsets from -1 (hidden) to 0 (collapsed) and up to 1
        // (expanded). Only the hidden-to-collapsed range changes the padding. With a 300 px peek,
        // an offset of -0.5 gives 150 px of bottom padding, 0 gives 300 px and -1 gives 0.
        if (slideOffset <= 0) {
            updateMapPadding(
                ((1 - abs(slideOffset)) * bottomSheetBehavior.peekHeight).toInt(),
            )
        }
    }

    fun updateMapPadding(bottomMargin: Int) {
        // Keeps the side and top padding from initMapFragment and changes only the bottom edge.
        googleMap?.setPadding(
            mapPaddingLeft,
            actionBarHeight,
            mapPaddingRight,
            bottomMargin,
        )
    }

    fun setupRecyclerViewsAdapter(userLocation: Location) {
        // The full-list adapter is created once, together with its divider. Later loads only pass
        // it the new location, and they skip this when the location equals the service's default
        // location.
        if (binding.bottomSheetLayout.recyclerRetailClinics.adapter is ClinicsAdapter) {
            if (userLocation != locationService.getDefaultLocation()) {
                (binding.bottomSheetLayout.recyclerRetailClinics.adapter as ClinicsAdapter).updateUserLocation(
                    userLocation,
                )
            }
        } else {
            binding.bottomSheetLayout.recyclerRetailClinics.adapter =
                ClinicsAdapter(clinicItems) {
                    showDetails()
                    scrollToClinic(it.index)
                }.apply {
                    if (userLocation != locationService.getDefaultLocation()) {
                        updateUserLocation(userLocation)
                    }
                }
            binding.bottomSheetLayout.recyclerRetailClinics.addItemDecoration(dividerItemDecoration)
        }
    }

    fun animateBackground(
        toTransparent: Boolean,
        view: View,
    ) {
        // Returns early once the fragment has lost its context, since the colour resources below
        // need one.
        if (isDetached || context == null) return

        val transparentColor = ResourcesCompat.getColor(resources, R.color.transparent_white, null)
        val whiteColor = ResourcesCompat.getColor(resources, R.color.white, null)

        val existingColor = (view.background as? ColorDrawable?)?.color

        // Skips the animation when the view already has the target colour. A background that is
        // not a ColorDrawable counts as unknown and is always animated.
        if (!toTransparent && existingColor == whiteColor) {
            return
        } else if (toTransparent && existingColor == transparentColor) {
            return
        }

        val toColor = if (toTransparent) transparentColor else whiteColor
        val fromColor = if (toTransparent) whiteColor else transparentColor

        // Animates over 250 ms from the opposite colour to the target, interpolating ARGB values.
        ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).apply {
            duration = 250
            addUpdateListener { updateBackgroundColor(view, it) }
            start()
        }
    }

    private fun updateBackgroundColor(
        view: View,
        animator: ValueAnimator,
    ) {
        // ArgbEvaluator produces packed ARGB values, so animatedValue is an Int.
        view.setBackgroundColor(animator.animatedValue as Int)
    }

    fun showAllClinics() {
        AnalyticsTracker.trackEvent(RetailAnalyticEvent.MapAllClinics())
        LogManager.getInstance().i("RetailFragment: All clinics clicked.")
        clinicsViewModel.bottomSheetState = ClinicsBottomSheetState.CLINICS_LIST
        // Expands the sheet onto the full clinic list and scrolls its content back to the top.
        updateSheetState(BottomSheetBehavior.STATE_EXPANDED)
    }

    fun showDetails() {
        clinicsViewModel.bottomSheetState = ClinicsBottomSheetState.DETAILS
        updateSheetState(BottomSheetBehavior.STATE_EXPANDED)
    }

    fun showQuickDetails() {
        clinicsViewModel.bottomSheetState = ClinicsBottomSheetState.QUICK_DETAILS
        scrollToTop()
        // Posted on the view, so nothing collapses when the view is gone. The collapse lands 100
        // ms later and also marks the cards as not expanded.
        view?.postDelayed({ collapseSheetDelayed() }, 100)
    }

    fun updateSheetState(newBottomSheetBehaviorState: Int) {
        setSheetState(newBottomSheetBehaviorState)
        scrollToTop()
    }

    fun setSheetState(newBottomSheetBehaviorState: Int) {
        BottomSheetBehavior.from(binding.bottomSheetLayout.bottomSheet).apply {
            // Changes only the sheet position; the sheet callback then updates the padding, the
            // card expansion and the background.
            this.state = newBottomSheetBehaviorState
        }
    }

    fun scrollToTop() {
        binding.bottomSheetLayout.scrollView.smoothScrollTo(0, 0)
    }

    private fun collapseSheetDelayed() {
        setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        collapseQuickDetails()
    }

    fun subscribeLocationUpdates() {
        // Observe on Location updates and notify the adapter accordingly.
        if (locationService.hasLocationPermission()) {
            locationService
                .getLocation()
                .applySchedulers()
                .subscribe(
                    { location: Location ->
                        (binding.bottomSheetLayout.recyclerRetailClinics.adapter as? ClinicsAdapter)?.updateUserLocation(
                            location,
                        )
                    },
                    {
                        // Ignore, do nothing.
                    },
                )
                .also { disposables.add(it) }
        }
    }

    fun scrollToClinic(actualIndex: Int) {
        // Turns the clinic index into the adapter position before scrolling; nothing jumps while
        // there is no quick-details adapter.
        quickDetailsAdapter?.also { adapter ->
            binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails.scrollToPosition(
                adapter.getCenteredPosition(actualIndex),
            )
            scrollToTop()
        }
        // A one-pixel smooth scroll ends in SCROLL_STATE_IDLE. That runs the scroll listener,
        // which selects the clinic and marker now in view.
        binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails.smoothScrollBy(1, 0)
    }

    fun onMarkerClicked(index: Int) {
        // && binds tighter than ||. The quick-details view is restored when the sheet is hidden or
        // currently shows the full list or the learn-more content.
        if (BottomSheetBehavior.from(binding.bottomSheetLayout.bottomSheet).state == BottomSheetBehavior.STATE_HIDDEN ||
            clinicsViewModel.bottomSheetState != ClinicsBottomSheetState.DETAILS &&
            clinicsViewModel.bottomSheetState != ClinicsBottomSheetState.QUICK_DETAILS
        ) {
            showQuickDetails()
        }
        // Stores the 1-based label. For example, index 0 is stored as "1", and the camera moves to
        // that marker.
        selectedClinicIndexText = (index + 1).toString()
        clinicMarkers.getMarkerLatLng(selectedClinicIndexText)?.let { moveCameraTo(it) }
        scrollToClinic(index)
    }

    private fun selectCurrentMarker() {
        // With selectedClinicIndex at -1, the label used is "0".
        clinicMarkers.selectMarkerByText((selectedClinicIndex + 1).toString())
    }

    val quickDetailsAdapter: QuickDetailsAdapter?
        get() = binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails.adapter as? QuickDetailsAdapter

    fun createQuickDetailsAdapter(): QuickDetailsAdapter {
        return QuickDetailsAdapter(clinicItems).apply {
            // A chosen slot and its clinic are stored in the flow-scoped scheduling view model
            // before navigating. The analytics event differs when the cards are expanded, and the
            // collapsed event also records the card position.
            timeSlotListener = { clinic: RetailDepartment, position: Int, selectedTimeSlot: TimeSlot ->
                this@RetailFragment.schedulingViewModel.timeSlot = selectedTimeSlot
                this@RetailFragment.schedulingViewModel.clinic = clinic
                var timeslotType = RetailAnalyticEvent.TimeslotType.RETAIL_SCHEDULING
                if (this@RetailFragment.navArgs.visitType == "VACCINE_APPOINTMENT") {
                    timeslotType = RetailAnalyticEvent.TimeslotType.VACCINE_SCHEDULING
                }
                if (this@RetailFragment.quickDetailsViewModel.isExpanded) {
                    AnalyticsTracker.trackEvent(
                        RetailAnalyticEvent.ClinicTimeslotSelected(clinic.departmentName, timeslotType),
                    )
                } else {
                    AnalyticsTracker.trackEvent(
                        RetailAnalyticEvent.MapTimeslotSelected(
                            clinic.departmentName,
                            position,
                            timeslotType,
                        ),
                    )
                }

                if (this@RetailFragment.navArgs.visitType == "CARE_APPOINTMENT") {
                    // The care flow needs an email. The auth service is tried first, then the
                    // stored demographics. With neither, a dialog offers to call the clinic
                    // instead of navigating.
                    var email: CharSequence? = get<AuthService>().getEmail()

                    if (email.isNullOrEmpty()) {
                        LogManager.getInstance().w("RetailFragment: No user email from Azure UserInfo payload. Checking the demographics to get an email.")

                        email = get<AppUtils>().getVirtualDemographics()?.email
                    }

                    if (!email.isNullOrEmpty()) {
                        findNavController().navigate(FlowsDestinations.actionRetailFragmentToDemographics(Flow.Retail))
                    } else {
                        LogManager.getInstance().w("RetailFragment: No user email from demographics. Showing the Unable to start the ExpressCare Visit error dialog!")
                        AnalyticsTracker.trackEvent(RetailAnalyticEvent.EmailRequiredNotice())
                        // Declared before it is assigned so that the cancel action can dismiss the
                        // dialog it belongs to.
                        var dialog: Dialog? = null
                        dialog = (activity as FragmentActivity).showMaterialDialog(
                            getString(R.string.express_visit_email_missing_error_title),
                            getString(R.string.express_visit_email_missing_error),
                            String.format(
                                getString(R.string.call_clinic),
                                KoinManager.getPhoneNumberRetailSupport(),
                            ),
                            { callClinic() },
                            getString(R.string.cancel_all_caps),
                            { dialog?.dismiss() },
                        )
                    }
                } else {
                    findNavController().navigate(
                        FlowsDestinations.actionRetailFragmentToQuestions(),
                    )
                }
            }
            // The day picked in the dialog is passed to updateTimeSlots, which draws on the slots
            // stored by bookVaccineClinic; an express care card shows that day of its own slots.
            departmentClickListener = { department: RetailDepartment ->
                context?.let {
                    WeekdayPickerDialog(
                        it,
                        weekdayViewModel,
                    ) { selectedDate, dayName ->
                        if (this@RetailFragment.navArgs.visitType == "CARE_APPOINTMENT") {
                            clinicItems.filterIsInstance<DepartmentViewModel>()
                                .firstOrNull { card -> card.department == department }
                                ?.showDay(selectedDate, dayName)
                        } else {
                            updateTimeSlots(selectedDate, dayName)
                        }
                    }.create().show()
                }
            }
            tapToLoadListener = {
                selectClinic(it)
            }
        }
    }

    private fun callClinic() {
        // ACTION_DIAL opens the dialer with the clinic number filled in. It does not place the
        // call itself.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + KoinManager.getPhoneNumberRetailSupport())))
    }

    /**
     * Carries the zip result, and is destructured in loadClinics in order: departments,
     * urgent-care clinics, facilities, location.
     */
    data class Quadruple<A, B, C, D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D,
    )

    companion object
}
