package providence.nassau.mobile.swedishhealth

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/** The app runs in its own default process, named after its package as on a device (WorkManager schedules only there). */
fun runsInItsOwnProcess() {
    val app = RuntimeEnvironment.getApplication()
    app.applicationInfo.processName = app.packageName
    ShadowApplication.setProcessName(app.packageName)
}

/** The device's network is up and validated (what WorkManager's network constraint asks for). */
fun networkValidated() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(connectivity).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/** Runs the main looper (and gives background work real time) until [done] holds, for at most a minute. */
fun settleUntil(what: String, seen: () -> Any? = { null }, done: () -> Boolean) {
    val end = System.nanoTime() + Duration.ofSeconds(60).toNanos()
    while (!done()) {
        check(System.nanoTime() < end) { "timed out waiting for $what; there is: ${seen()}" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The Compose nodes of [activity] and of a dialog shown over it. */
private fun composeNodes(activity: Activity): List<SemanticsNode> {
    val roots = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, activity.window.decorView)
    // Drawn first, as the screen would be: drawing runs Compose's pending measure and layout (which compose the items
    // of lazy lists).
    return roots.flatMap { allViews(it) }.filterIsInstance<ViewRootForTest>()
        .onEach { it.view.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))) }
        .flatMap { flatten(it.semanticsOwner.unmergedRootSemanticsNode) }
}

fun allViews(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

/** The address of the page that the web view of [activity] shows. */
fun shownPage(activity: Activity): String? =
    allViews(activity.window.decorView).filterIsInstance<WebView>().firstOrNull()?.let { shadowOf(it).lastLoadedUrl }

private fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flatten(it) }

/** The texts that the Compose screens of [activity] show. */
fun composeTexts(activity: Activity): List<String> =
    composeNodes(activity).mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } }

/** Taps the Compose node with that text or test tag, as a finger would: the nearest node that takes a click. */
fun tapCompose(activity: Activity, target: String) {
    val node = composeNodes(activity).firstOrNull { node ->
        node.config.getOrNull(SemanticsProperties.TestTag) == target ||
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } == target
    } ?: error("no '$target' on screen: ${composeTexts(activity)}")
    val click = generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }
    checkNotNull(click) { "'$target' takes no tap" }.invoke()
}
