package providence.nassau.mobile.swedishhealth

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ToggleButton
import androidx.navigation.fragment.NavHostFragment
import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientInformationFragment
import com.bradavel.praia_sdk_android.ui.retail.RetailFragment
import com.bradavel.praia_sdk_android.ui.retail.quickdetails.QuickDetailsAdapter
import com.bradavel.praia_sdk_android.ui.retail.viewModel.DepartmentViewModel
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.PaymentInformationFragment
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.PaymentSource
import com.bradavel.praia_sdk_android.ui.scheduling.reasonforvisit.ReasonForVisitFragment
import io.reactivex.rxjava3.schedulers.TestScheduler
import localserver.LocalServer
import org.elroro.ElroRoSDK
import org.elroro.services.appointment.models.CancelReason
import org.elroro.services.retail.models.TimeSlot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import providence.nassau.mobile.providencehealth.R

/**
 * After a slot is picked on the clinics screen, the patient's details are checked (an empty
 * required field and a bad date of birth show their errors), the reason and the payment (self pay
 * or insurance) are given, and Confirm books the visit in the scheduling server; the summary
 * follows, and cancelling the booked visit removes it.
 */
@RunWith(RobolectricTestRunner::class)
class BookingTest {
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
        // Koin is stopped after each test so the next Application start can create its own context
        // rather than meet one already running.
        stopKoin()
    }

    @Test
    fun patientDetailsReasonAndPaymentBookTheSlot() {
        // The scheduler is installed before the activity starts, so the location timeout is
        // scheduled on it; each waitFor pass advances it one second.
        val clock = fastLocationTimeout()
        signInForBooking()
        val host = startMainActivity()
        // Clinic and slot are kept so they can be compared at the end with the visit stored in the
        // server.
        val (clinic, slot) = pickFirstSlot(host, clock)

        val patientStep = host.current<PatientInformationFragment>()
        val form = patientStep.requireView()
        // Yields the error text only while its view is visible, otherwise null, so a hidden
        // earlier error reads as null.
        val error = { id: Int -> form.findViewById<TextView>(id)!!.takeIf { it.visibility == View.VISIBLE }?.text?.toString() }
        // Continue on the empty form must show an error and leave the destination unchanged.
        patientStep.binding.continueButton.performClick()
        idle()
        assertEquals("First name is required.", error(R.id.primaryFirstNameInputError))
        assertEquals(R.id.patientInformationFragment, host.navController.currentDestination?.id)

        type(form, R.id.primaryFirstNameInput, "Pat")
        type(form, R.id.primaryLastNameInput, "Doe")
        // Month 13 and day 45 cannot form a date, while every other field is valid, so the birth
        // date error is the only one expected.
        type(form, R.id.primaryBirthdateInput, "13/45/1985")
        type(form, R.id.primaryPhoneInput, "(206) 555-0100")
        type(form, R.id.primaryAddressLine1Input, "1 Test St")
        type(form, R.id.primaryCityInput, "Seattle")
        type(form, R.id.primaryStateInput, "WA")
        type(form, R.id.primaryPostalCodeInput, "98101")
        form.findViewById<View>(R.id.primaryGenderOpener)!!.performClick()
        idle()
        tapInDialog("Female")
        patientStep.binding.continueButton.performClick()
        idle()
        assertEquals("Enter a valid month, day and year.", error(R.id.primaryBirthdateInputError))
        // The first-name error is gone now that the field holds "Pat".
        assertEquals(null, error(R.id.primaryFirstNameInputError))

        type(form, R.id.primaryBirthdateInput, "11/02/1985")
        patientStep.binding.continueButton.performClick()
        // The move to the reason step is polled for up to 20 s instead of being checked after one
        // idle().
        waitFor(clock, "the reason step") { host.navController.currentDestination?.id == R.id.reasonForVisitFragment }

        val reasonStep = host.current<ReasonForVisitFragment>()
        type(reasonStep.requireView(), R.id.editReasonForVisit, "Sore throat since Monday")
        reasonStep.requireView().findViewById<View>(R.id.btnContinue)!!.performClick()
        idle()
        assertEquals(R.id.paymentInformationFragment, host.navController.currentDestination?.id)

        // Self pay is chosen first; the user switches to insurance and back.
        val paymentStep = host.current<PaymentInformationFragment>()
        assertEquals(PaymentSource.SelfPay, paymentStep.viewModel.paymentSource)
        tapTab(paymentStep.requireView(), "Insurance")
        assertEquals(PaymentSource.Insurance, paymentStep.viewModel.paymentSource)
        tapTab(paymentStep.requireView(), "Self-pay")
        assertEquals(PaymentSource.SelfPay, paymentStep.viewModel.paymentSource)
        val confirm = paymentStep.requireView().findViewById<Button>(R.id.btnContinue)!!
        assertEquals("Confirm", confirm.text.toString())
        confirm.performClick()
        // The booking request goes to the local server, so its confirmation dialog is polled for.
        waitFor(clock, "the booking") { dialogText("Your visit is booked") != null }
        tapInDialog("Continue")
        assertEquals(R.id.visitSummaryFragment, host.navController.currentDestination?.id)

        // The visit is in the server, at the clinic and time picked; cancelling removes it.
        val visits = ElroRoSDK.appointmentService.getRetailVisits().await()
        // single() throws on zero or several visits, so this also shows exactly one visit was
        // booked.
        val visit = visits.single()
        assertEquals(clinic.department.displayName, visit.retailDepartment?.displayName)
        assertEquals(slot.slotId, visit.appointmentDetails.slotId)
        // Cancelling returns the server to no visits, which the next line checks.
        ElroRoSDK.appointmentService.cancelRetailAppointment(visit.id, CancelReason("FEELING_BETTER")).await()
        assertTrue(ElroRoSDK.appointmentService.getRetailVisits().await().isEmpty())
    }

    /** On the clinics screen, the nearest express-care clinic's first slot of today or later; returns it and its time. */
    private fun pickFirstSlot(host: NavHostFragment, clock: TestScheduler): Pair<DepartmentViewModel, TimeSlot> {
        openClinicsFromDashboard(host)
        val fragment = host.current<RetailFragment>()
        val cards = fragment.binding.bottomSheetLayout.recyclerRetailClinicsQuickDetails
        // The cards must hold a department and also have laid-out child views before cardOf can
        // find one.
        waitFor(clock, "the clinics") { (cards.adapter as? QuickDetailsAdapter)?.items?.any { it is DepartmentViewModel } == true && cards.childCount > 0 }
        val clinic = (cards.adapter as QuickDetailsAdapter).items.filterIsInstance<DepartmentViewModel>().first()
        // cardOf throws while the clinic's card is not among the laid-out children; runCatching
        // turns that into a poll.
        waitFor(clock, "the card") { runCatching { cardOf(cards, clinic) }.isSuccess }
        cardOf(cards, clinic).findViewById<View>(R.id.tapToLoadLayout)!!.performClick()
        waitFor(clock, "the time slots") { clinic.timeSlotsState != null }
        // A day with free slots (today's may all have passed).
        if (clinic.timeSlotsState!!.slots.isEmpty()) {
            // Day d is the index into scheduleDays and into the picker's rows. If index 2 is the
            // first with slots, day is 2 and row 2 is clicked. first throws when none of days 1 to
            // 6 has slots.
            val day = (1..6).first { d -> clinic.allTimeSlots!!.scheduleDays.getOrNull(d)?.timeSlots?.isNotEmpty() == true }
            allViews(cardOf(cards, clinic)).first { it is TextView && it.text == fragment.getString(R.string.retail_change_day) }.performClick()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, day, day.toLong()) }
            idle()
        }
        val slot = clinic.timeSlotsState!!.slots.first()
        // The slot's button is matched by the same text timeText produces for it.
        allViews(cardOf(cards, clinic)).first { it is Button && it.text == clinic.timeSlotsState!!.timeText(slot) }.performClick()
        idle()
        assertEquals(R.id.patientInformationFragment, host.navController.currentDestination?.id)
        return clinic to slot
    }

    /**
     * Finds the payment tab by its ToggleButton title inside the tabs list, then lets the looper
     * apply the change.
     */
    private fun tapTab(root: View, title: String) {
        allViews(root.findViewById<View>(R.id.recyclerTabs)!!).first { it is ToggleButton && it.text == title }.performClick()
        idle()
    }

}
