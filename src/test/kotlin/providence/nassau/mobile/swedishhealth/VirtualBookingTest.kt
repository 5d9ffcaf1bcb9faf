/*
 * Drives the whole booking through the real screens against the local server. Each step is reached
 * through the fragment that host.current returns, and every move between steps waits with waitFor,
 * on the clock from fastLocationTimeout, until the destination or view state it names appears. The
 * test ends by reading the booked visit back from the server, so it checks what reached the server
 * and not only what the screens showed.
 */
package providence.nassau.mobile.swedishhealth

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.praia_sdk_android.ui.dashboard.DashboardFragment
import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientInformationFragment
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.PaymentInformationFragment
import com.bradavel.praia_sdk_android.ui.scheduling.reasonforvisit.ReasonForVisitFragment
import com.bradavel.praia_sdk_android.ui.scheduling.summary.VisitSummaryFragment
import com.bradavel.praia_sdk_android.ui.virtualvisit.landing.VirtualLandingFragment
import com.google.gson.JsonParser
import localserver.LocalServer
import org.elroro.services.virtualvisit.video.VirtualVisitActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import providence.nassau.mobile.providencehealth.R

/**
 * Virtual visit, booking: from the landing, an open region leads through the patient, reason, payment (a
 * service key the server does not know is refused) and summary steps; Start visit books the visit
 * in the server and opens the visit screen for request 21457.
 */
@RunWith(RobolectricTestRunner::class)
class VirtualBookingTest {
    @Before
    fun startServer() = LocalServer.start()

    @After
    fun tearDown() {
        LocalServer.stop()
        stopKoin()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun anOpenRegionBooksTheVisitThroughPatientReasonPaymentAndSummary() {
        allowVideoVisits()
        val clock = fastLocationTimeout()
        signInForBooking()
        val host = startMainActivity()
        KoinManager.getKoin().get<PreferenceCache>().apply {
            putString("CameraAndMicrophoneProminentDisclosureResponse", "Allow")
            putString("WifiAndCellularProminentDisclosureResponse", "Allow")
        }
        // FCM has handed the device its token.
        PraiaSdk.instance.getPushNotificationService().saveToken("fcm-token-1")
        host.current<DashboardFragment>().navigateToVirtualVisit()
        // Both conditions are needed. selectLocation(0) below picks the first region, so the list
        // must hold at least one.
        waitFor(clock, "the regions") { host.navController.currentDestination?.id == R.id.virtualLandingFragment &&
            host.current<VirtualLandingFragment>().viewModel.model.locations.isNotEmpty() }
        host.current<VirtualLandingFragment>().viewModel.model.selectLocation(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        host.current<VirtualLandingFragment>().requireView().findViewById<View>(R.id.btnContinue)!!.performClick()
        // The host's network is mobile data: the app warns first.
        waitFor(clock, "the mobile-data warning") { dialogText("OK") != null }
        tapInDialog("OK")
        waitFor(clock, "the patient step") { host.navController.currentDestination?.id == R.id.patientInformationFragment }

        val patientStep = host.current<PatientInformationFragment>()
        val form = patientStep.requireView()
        // Each entry pairs a field id with the text typed into it. Gender is not a text field and
        // is picked below from its dialog.
        mapOf(R.id.primaryFirstNameInput to "Pat", R.id.primaryLastNameInput to "Doe", R.id.primaryBirthdateInput to "11/02/1985",
            R.id.primaryPhoneInput to "(206) 555-0100", R.id.primaryAddressLine1Input to "1 Test St", R.id.primaryCityInput to "Seattle",
            R.id.primaryStateInput to "WA", R.id.primaryPostalCodeInput to "98101").forEach { (id, text) -> type(form, id, text) }
        form.findViewById<View>(R.id.primaryGenderOpener)!!.performClick()
        idle()
        tapInDialog("Female")
        patientStep.binding.continueButton.performClick()
        // Washington's records go to the Epic instance that serves the state.
        waitFor(clock, "the reason step") { host.navController.currentDestination?.id == R.id.reasonForVisitFragment }
        // The reason typed here is read back from the server as visitReason at the end.
        type(host.current<ReasonForVisitFragment>().requireView(), R.id.editReasonForVisit, "Sore throat since Monday")
        host.current<ReasonForVisitFragment>().requireView().findViewById<View>(R.id.btnContinue)!!.performClick()
        waitFor(clock, "the payment step") { host.navController.currentDestination?.id == R.id.paymentInformationFragment }

        // A service key the server does not know is refused; a known one is applied.
        val payment = host.current<PaymentInformationFragment>()
        // The payment tabs are views in a RecyclerView, so the Service key toggle is found by type
        // and label among all descendants rather than by id.
        allViews(payment.requireView().findViewById<View>(R.id.recyclerTabs)!!).first { it is ToggleButton && it.text == "Service key" }.performClick()
        val key = payment.requireView().findViewById<EditText>(R.id.inputServiceKey)!!
        // NOPE1 is tried first and CARE15 second. Only the last code's outcome can leave applied
        // true, which is checked after the loop.
        for (code in listOf("NOPE1", "CARE15")) {
            type(payment.requireView(), R.id.inputServiceKey, code)
            // Buttons ignore taps that come too soon after the last one (by the uptime clock).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            payment.requireView().findViewById<View>(R.id.btnApplyServiceKey)!!.performClick()
            // The wait ends when pending is false, so the error or applied state read next belongs
            // to this code's check.
            waitFor(clock, "the key check") { !payment.viewModel.couponViewModel.pending }
            if (code == "NOPE1") assertEquals("This service key is not valid.", key.error?.toString())
        }
        assertEquals(true, payment.viewModel.couponViewModel.applied)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        payment.requireView().findViewById<View>(R.id.btnContinue)!!.performClick()
        waitFor(clock, "the summary") { host.navController.currentDestination?.id == R.id.visitSummaryFragment }

        val summary = host.current<VisitSummaryFragment>().requireView()
        val rows = allViews(summary).first { it is RecyclerView } as RecyclerView
        // Each poll scrolls to the last adapter position. The consent row is last, and its
        // CheckBox only exists as a view once that row is bound.
        waitFor(clock, "the consent row") { rows.scrollToPosition(rows.adapter!!.itemCount - 1); allViews(summary).any { it is CheckBox } }
        allViews(summary).first { it is CheckBox }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        allViews(summary).first { it is Button && it.text == "Start visit" }.performClick()
        val main = host.requireActivity()
        var started: Intent? = null
        waitFor(clock, "the visit screen") {
            // Each poll drains the started-for-result queue until it returns null. A launch with
            // request code 21457 is kept; if none turns up in this poll, the earlier value is
            // kept.
            started = generateSequence { shadowOf(main).nextStartedActivityForResult }.firstOrNull { it.requestCode == 21457 }?.intent ?: started
            started != null
        }
        assertEquals(VirtualVisitActivity::class.java.name, started!!.component?.className)
        // Fetches visit vv-1001 as JSON from the server's provider endpoint, so the next checks
        // are on what the server stored.
        val visit = JsonParser.parseString(java.net.URL(LocalServer.BASE_URL + "/provider/visits/vv-1001").readText()).asJsonObject
        assertEquals("Sore throat since Monday", visit["visitReason"].asString)
        assertEquals("Pat Doe", visit["patientName"].asString)
        assertEquals("waitingroom", visit["status"].asString)
    }
}
