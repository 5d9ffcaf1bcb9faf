package providence.nassau.mobile.swedishhealth

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.RecyclerView
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.modules.retailAppointmentQualifier
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cardItems.CardItemsAdapter
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cardItems.viewModels.AppointmentTypeItemViewModel
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cards.viewModels.AppointmentTypeCardViewModel
import com.bradavel.praia_sdk_android.ui.retail.RetailFragment
import com.bradavel.praia_sdk_android.ui.retail.viewModel.DepartmentViewModel
import com.bradavel.praia_sdk_android.ui.retail.viewModel.UrgentCareViewModel
import com.bradavel.praia_sdk_android.ui.scheduling.viewmodels.SchedulingSummaryViewModel
import java.time.Duration
import java.time.LocalDate
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import providence.nassau.mobile.providencehealth.R

/**
 * From the dashboard's express-care link, the clinics near the user (the app's default place,
 * as no device location resolves) show in the list, nearest first, and on the map; selecting a
 * clinic loads its time slots, the day picker shows another day's, and a slot leads on to the
 * patient's details with the clinic and slot kept for the booking.
 */
@RunWith(RobolectricTestRunner::class)
class ClinicSearchTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun installDeviceStandIns() {
            FakeAndroidKeyStore.install()
            FakeGoogleMaps.install()
        }
    }

    @Before
    fun startServer() = LocalServer.start()

    @After
    fun tearDown() {
        LocalServer.stop()
        stopKoin()
    }

    @Test
    fun clinicsNearTheUserLeadToASlotOfTheDayPicked() {
        val clock = fastLocationTimeout()
        signInForBooking()
        val host = startMainActivity()
        openClinicsFromDashboard(host)
        val fragment = host.current<RetailFragment>()
        val list = fragment.binding.bottomSheetLayout.recyclerRetailClinics
        waitFor(clock, "the clinics") { (list.adapter?.itemCount ?: 0) > 0 }

        val cards = (fragment.binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails.adapter as com.bradavel.praia_sdk_android.ui.retail.quickdetails.QuickDetailsAdapter).items
        val departments = cards.filterIsInstance<DepartmentViewModel>()
        // Only the active express-care departments of the brand (and its partner) are offered, with the walk-in clinics.
        assertEquals(listOf("Downtown Express Care", "Capitol Hill Express Care", "Lakeside Express Care"), departments.map { it.name })
        assertTrue(cards.any { it is UrgentCareViewModel })
        assertEquals(list.adapter!!.itemCount, cards.size)
        // Numbered nearest first, each with its marker on the map.
        val distances = cards.map { (it as com.bradavel.praia_sdk_android.ui.retail.viewModel.BaseRetailViewModel).location.distanceTo(com.bradavel.praia_sdk_android.services.DefaultLocation()) }
        assertEquals(distances.sorted(), distances)
        assertTrue(fragment.clinicMarkers.getMarkerLatLng("1") != null && fragment.clinicMarkers.getMarkerLatLng("${cards.size}") != null)

        // The nearest department: its times load when its card is tapped, today's first.
        val nearest = departments.first()
        waitFor(clock, "the cards") { runCatching { cardOf(fragment.binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails, nearest) }.isSuccess }
        cardOf(fragment.binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails, nearest).findViewById<View>(R.id.tapToLoadLayout)!!.performClick()
        waitFor(clock, "the time slots") { nearest.timeSlotsState != null }

        // Another day, one the clinic is open on, from the card's day picker.
        val today = LocalDate.now()
        val day = (1..6).first { d -> nearest.allTimeSlots!!.scheduleDays.any { it.localDate == today.plusDays(d.toLong()) && it.timeSlots.isNotEmpty() } }
        val card = cardOf(fragment.binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails, nearest)
        allViews(card).first { it is android.widget.TextView && it.text == fragment.getString(R.string.retail_change_day) }.performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        val dayLabel = picker.listView.adapter.getItem(day).toString()
        picker.listView.performItemClick(View(picker.context), day, day.toLong())
        idle()
        assertEquals(dayLabel, nearest.timeSlotsState!!.dayName)
        val slots = nearest.timeSlotsState!!.slots
        assertTrue(slots.isNotEmpty())
        assertEquals(today.plusDays(day.toLong()), nearest.timeSlotsState!!.timeSlot.scheduleDays.single().localDate)

        // A slot keeps the clinic and time for the booking and goes on to the patient's details.
        val firstSlot = nearest.timeSlotsState!!.timeText(slots.first())
        allViews(cardOf(fragment.binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails, nearest))
            .first { it is Button && it.text == firstSlot }.performClick()
        idle()
        assertEquals(R.id.patientInformationFragment, host.navController.currentDestination?.id)
        val booking = KoinManager.getKoin().getScope(AppScopes.RetailAppointmentFlow.scopeName).get<SchedulingSummaryViewModel>()
        assertEquals(slots.first().slotId, booking.timeSlot.slotId)
        assertEquals(nearest.department.departmentID, booking.clinic.departmentID)
    }
}

/** The appointment-type screen opened again: its cards' rows navigate with that screen's navigation controller. */
@RunWith(RobolectricTestRunner::class)
class AppointmentTypeCardsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aReopenedScreensRowNavigatesWithItsOwnController() {
        val context = RuntimeEnvironment.getApplication()
        val navigated = mutableListOf<String>()
        fun screen(name: String) = object : NavController(context) {
            override fun navigate(directions: NavDirections) { navigated += name }
        }
        val koin = KoinManager.getKoin()
        koin.get<AppointmentTypeCardViewModel>(retailAppointmentQualifier) { parametersOf(screen("first")) }
        val card = koin.get<AppointmentTypeCardViewModel>(retailAppointmentQualifier) { parametersOf(screen("second")) }
        card.setItemDetails(AppointmentTypeItemViewModel().apply { directions = ActionOnlyNavDirections(R.id.toRetailFragment) }, true)

        val rows = card.adapter as CardItemsAdapter
        val row = rows.onCreateViewHolder(FrameLayout(context), rows.getItemViewType(0))
        rows.onBindViewHolder(row, 0)
        // Past the rows' double-tap guard, which ignores taps in the first second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row.itemView.findViewById<View>(R.id.btnAppointment)!!.performClick()
        assertEquals(listOf("second"), navigated)
    }
}
