package providence.nassau.mobile.swedishhealth

import android.os.Looper
import com.bradavel.praia_sdk_android.KoinManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.rxjava3.disposables.Disposable
import java.net.HttpURLConnection
import java.net.URL
import org.elroro.ElroRoSDK
import org.elroro.services.virtualvisit.video.VideoCallServiceImpl
import org.elroro.services.virtualvisit.video.models.SessionInfo
import org.elroro.services.virtualvisit.video.models.VirtualEvents
import org.elroro.services.virtualvisit.video.models.signaling.InstantMessage
import org.elroro.services.virtualvisit.video.models.signaling.ParticipantLeftMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import localserver.LocalServer

/**
 * J11, the video call: the visit engine's two sessions connect to the media server, the patient is
 * connected when the provider joins the conference, chat messages go both ways, and ending the call
 * ends the visit.
 */
@RunWith(RobolectricTestRunner::class)
class VirtualVisitCallTest {
    private val events = mutableListOf<Pair<String, VirtualEvents>>()
    private var subscription: Disposable? = null

    @Before
    fun startServer() = LocalServer.start()

    @After
    fun tearDown() {
        subscription?.dispose()
        LocalServer.stop()
        stopKoin()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun patientIsConnectedWhenTheProviderJoinsAndChats() {
        storeSignInCredentials()
        KoinManager.markAppInitialized()
        startMainActivity()
        val visitId = call("POST", "/virtualvisit/api/9/visits", """{"patient":{"firstName":"Ana","lastName":"Diaz"},
            "visitDetails":{"visitReason":"Sore throat","practiceId":"vv-practice-1","stateLicensure":"WA"}}""")["visitId"].asString
        val summary = call("GET", "/api/9/visits/$visitId/summary")["tokBoxVisit"].asJsonObject
        val sessions = listOf("waitingRoomSession", "videoConferenceSession").map { name ->
            val sessionId = summary[name].asJsonObject["sessionId"].asString
            SessionInfo(summary["apiKey"].asString, sessionId, call("GET", "/api/6/visit/$visitId/token/$sessionId")["token"].asString)
        }
        val service = VideoCallServiceImpl(ElroRoSDK.koinApplication.koin.get())
        subscription = service.startSession(*sessions.toTypedArray()).subscribe { synchronized(events) { events += it } }
        awaitEvent { it.second is VirtualEvents.OnConnected && it.first == sessions[1].sessionId }

        call("POST", "/provider/visits/$visitId/join")
        awaitEvent { it.first == sessions[1].sessionId && it.second is VirtualEvents.OnStreamReceived }

        call("POST", "/provider/visits/$visitId/chat", """{"message":"Hello Ana, how can I help?"}""")
        val received = awaitEvent { it.second is VirtualEvents.OnMessageReceived }.second as VirtualEvents.OnMessageReceived
        assertEquals("Hello Ana, how can I help?", received.instantMessage?.message)
        assertEquals("Dr. Avery Lee", received.instantMessage?.fromParticipant)

        service.setCurrentSession(sessions[1].sessionId!!)
        service.sendMessage(InstantMessage("Ana Diaz", sessions[1].sessionId!!, 1L, "m-1", "My throat hurts"))
        awaitEvent { (it.second as? VirtualEvents.OnMessageReceived)?.instantMessage?.uniqueId == "m-1" }

        service.sendCallEndSignal(ParticipantLeftMessage(true))
        awaitEvent { it.second is VirtualEvents.OnRemoteParticipantLeft }
        assertEquals("done", call("GET", "/provider/visits/$visitId")["status"].asString)
    }

    private fun awaitEvent(match: (Pair<String, VirtualEvents>) -> Boolean): Pair<String, VirtualEvents> {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            synchronized(events) { events.firstOrNull(match) }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no such event; got ${events.map { it.second.javaClass.simpleName }}")
    }

    private fun call(method: String, path: String, body: String? = null): JsonObject {
        val c = URL(LocalServer.BASE_URL + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        assertTrue("$method $path -> ${c.responseCode}", c.responseCode < 300)
        val text = c.inputStream.bufferedReader().readText()
        return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
    }
}
