/*
 * Runs one end-to-end Robolectric test of a virtual visit against the local server. The test
 * creates the visit through the server's HTTP API, gets the visit screen's intent from the visit
 * service and starts that screen itself from the intent the main activity asked to start. The
 * provider's side (joining, chatting, reading the visit) is driven and checked through direct HTTP
 * calls, and the screen's answers are polled with await, which idles the main looper between
 * checks. The server and Koin are started and stopped around each test, and the fake key store is
 * installed once per class.
 */
package providence.nassau.mobile.swedishhealth

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.PraiaSdk
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import localserver.LocalServer
import org.elroro.ElroRoSDK
import org.elroro.R
import org.elroro.services.virtualvisit.VirtualService
import org.elroro.services.virtualvisit.video.VirtualVisitActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Virtual visit, the visit screen: a booked visit is rejoined from the app, the patient waits in the waiting
 * room with a wait time, pairs a device by QR code, is connected when the provider joins, chats
 * with the provider, ends the call, which the app hears as a completed visit, and leaves feedback.
 */
@RunWith(RobolectricTestRunner::class)
class VirtualVisitTest {
    /**
     * Each test gets a fresh local server, so visits and chats from one test never reach the next.
     */
    @Before
    fun startServer() = LocalServer.start()

    @After
    fun tearDown() {
        // Koin is stopped as well, because the next test's app start begins a new global Koin
        // context and Koin refuses to start a second one while one is running.
        LocalServer.stop()
        stopKoin()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun patientWaitsIsConnectedChatsAndEndsTheVisit() {
        // These three steps come before startMainActivity, so the state they set is already in
        // place when the app starts.
        allowVideoVisits()
        storeSignInCredentials()
        KoinManager.markAppInitialized()
        val main = startMainActivity().requireActivity()
        // The server's visitId ties the rejoin to the later provider calls, which all address the
        // same visit.
        val visitId = call("POST", "/virtualvisit/api/9/visits", """{"patient":{"firstName":"Ana","lastName":"Diaz"},
            "visitDetails":{"visitReason":"Sore throat","practiceId":"virtual-practice-1","stateLicensure":"WA"}}""")["visitId"].asString

        // The dashboard rejoins a visit this way: the service gives the visit screen's intent.
        var intent: Intent? = null
        // The service answers asynchronously; the error handler rethrows so a failed lookup is not
        // silently dropped, and await below polls until intent is non-null.
        ElroRoSDK.koinApplication.koin.get<VirtualService>()
            .resumeVirtualVisit(visitId, main as FragmentActivity, null, null).subscribe({ intent = it }, { throw it })
        await { intent }
        // Robolectric only records activities that are started, so the test reads back the started
        // intent and builds the visit screen itself with that intent.
        PraiaSdk.instance.virtualVisitService.rejoinVisit(main, visitId, intent!!)
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(21457, started.requestCode)
        val visit = Robolectric.buildActivity(VirtualVisitActivity::class.java, started.intent).setup().get()

        await { visit.textShown("About 5 minutes") }
        assertTrue(visit.findViewById<View>(R.id.estimatedWaitTime)!!.isShown)

        // While waiting the patient pairs a TytoCare device; no Wi-Fi is readable here, so the network is named by hand.
        shadowOf(visit.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // tap(View) climbs to the nearest ancestor with a click listener, so tapping the image
        // works even when the listener sits on a parent.
        visit.tap(visit.findViewById(R.id.imgTytoCare)!!)
        visit.tap("Get started")
        await { visit.textShown("Allow location access") }
        visit.tap("Back")
        visit.findViewById<TextInputLayout>(R.id.textInputLayoutTytoCareWifiSSID)!!.editText!!.setText("HomeNet")
        visit.tap("Next")
        visit.findViewById<TextInputLayout>(R.id.textInputLayoutTytoCareWifiPassword)!!.editText!!.setText("secret12")
        visit.tap("Create code")
        // The heading alone is not enough: the check also waits until the QR image has a drawable
        // set.
        await { visit.textShown("Scan the code") && visit.findViewById<ImageView>(R.id.imgTytoCareQRCode)!!.drawable != null }
        visit.tap("Done")

        // The provider's join is triggered on the server; the screen must then show the provider's
        // name and the hang-up button.
        call("POST", "/provider/visits/$visitId/join")
        await { visit.textShown("Dr. Avery Lee") }
        assertTrue(visit.findViewById<View>(R.id.hangupConference)!!.isShown)

        call("POST", "/provider/visits/$visitId/chat", """{"message":"Hello Ana, how can I help?"}""")
        await { visit.textShown("Hello Ana, how can I help?") }
        visit.findViewById<EditText>(R.id.chatInput)!!.setText("My throat hurts")
        visit.findViewById<View>(R.id.buttonSend)!!.performClick()
        await { visit.textShown("My throat hurts") }
        // The patient's message must appear on screen and also in the server's chat record for the
        // visit.
        await { call("GET", "/provider/visits/$visitId")["chat"].asJsonArray.any { it.asJsonObject["message"].asString == "My throat hurts" } }

        visit.findViewById<View>(R.id.btnBack)!!.performClick()
        // The hang-up only ends the call once the confirmation dialog's positive button is
        // clicked.
        visit.findViewById<View>(R.id.hangupConference)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { visit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(visit).resultCode)
        // A finished visit screen must both return RESULT_OK and leave the server's visit in
        // status done.
        assertEquals("done", call("GET", "/provider/visits/$visitId")["status"].asString)

        // The app hears the completed visit and asks for feedback, which the server then holds.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null)
        // ?.isShown gives null while the rating button does not exist yet, and await treats null
        // as not met.
        await { main.findViewById<View>(R.id.ratingButton)?.isShown }
        main.findViewById<View>(R.id.ratingButton)!!.performClick()
        await { dialogText("3") }
        tapInDialog("3")
        type(main.window.decorView, R.id.inputHowWeDid, "Quick and kind")
        main.findViewById<View>(R.id.btnSubmit)!!.performClick()
        await { dialogText("We received your feedback.") }
        // For each entry in the first feedback record, the value of its first answer is taken, in
        // order.
        val answers = call("GET", "/provider/visits/$visitId")["feedback"].asJsonArray[0].asJsonObject["feedbacks"].asJsonArray
            .map { it.asJsonObject["answers"].asJsonArray[0].asJsonObject["value"].asString }
        assertEquals(listOf("3", "Quick and kind", "false"), answers)
    }

    /**
     * Waits for a shown TextView with exactly this text anywhere under the decor view, then taps
     * it through tap(View); await fails the test if none appears.
     */
    private fun Activity.tap(text: String) =
        tap(await { allViews(window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text } }!!)

    /**
     * Walks from the view up through its parents; first() throws if no view on that path has a
     * click listener.
     */
    private fun Activity.tap(view: View) = generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    private fun Activity.textShown(text: String): Boolean {
        // Searches the whole view tree recursively; isShown is false when the view or any ancestor
        // is not visible, so hidden copies of the text do not count.
        fun find(view: View): Boolean = (view is TextView && view.isShown && view.text.toString() == text) ||
            (view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) })
        return find(window.decorView)
    }

    /**
     * Makes up to 150 attempts 50 ms apart, about 7.5 s, idling the main looper before each check
     * so posted work runs first. Any value other than null or false is returned, so both Boolean
     * and object conditions work.
     */
    private fun <T> await(condition: () -> T): T {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = condition()
            if (value != null && value != false) return value
            Thread.sleep(50)
        }
        throw AssertionError("condition not met")
    }

    private fun call(method: String, path: String, body: String? = null): JsonObject {
        val c = URL(LocalServer.BASE_URL + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // Any code of 300 or more fails the test with the method, path and code in the message.
        assertTrue("$method $path -> ${c.responseCode}", c.responseCode < 300)
        val text = c.inputStream.bufferedReader().readText()
        // A blank body becomes an empty JsonObject, so calls without a response body still return
        // something.
        return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
    }
}
