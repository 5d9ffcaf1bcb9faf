package providence.nassau.mobile.swedishhealth

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bradavel.praia_sdk_android.dal.events.RxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.prilenex.messagedeflectionmodule.MessageDeflectionEvent
import org.prilenex.messagedeflectionmodule.ui.MessageDeflectionFlutterFragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import providence.nassau.mobile.providencehealth.R

/**
 * With the message-deflection flag on, the dashboard's messages button offers a new message, which opens the
 * feature's Flutter screen; the screen gets the signed-in user's access token over the feature's message bindings,
 * and deleting the draft reaches the app (its deleted-message event) and closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class MessageDeflectionTest : SignInFlow() {
    @Test
    fun newMessageOpensTheFeatureScreen() {
        useFlags("""{"message-deflection": "true"}""")
        val host = startMainActivity()
        returnToApp(host, openSignInPage(host, "messages@example.org"))
        texts(ShadowDialog.getLatestDialog().window!!.decorView).getValue("Deny").performClick()
        settle()

        val main = host.requireActivity()
        main.findViewById<View>(R.id.btn_my_chart_messages)!!.performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        texts(menu.contentView).getValue(main.getString(R.string.send_a_new_message)).performClick()
        settle()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MessageDeflectionFlutterFragmentActivity::class.java.name, started.component?.className)

        val deleted = RxBus.listen(MessageDeflectionEvent.OnDeleteMessage::class.java).test()
        val screen = Robolectric.buildActivity(MessageDeflectionFlutterFragmentActivity::class.java, started).setup().get()
        settle()
        val shown = texts(screen.window.decorView)
        assertTrue(shown.keys.toString(), "New message" in shown)
        shown.getValue("Delete message").performClick()
        settle()
        deleted.assertValueCount(1)
        assertTrue(screen.isFinishing)
    }

    /** The texts shown under [view], each with its view. */
    private fun texts(view: View): Map<String, TextView> = when {
        view.visibility != View.VISIBLE -> emptyMap()
        view is TextView && view.text.isNotBlank() -> mapOf(view.text.toString() to view)
        view is ViewGroup -> (0 until view.childCount).fold(emptyMap()) { all, i -> all + texts(view.getChildAt(i)) }
        else -> emptyMap()
    }
}
