package providence.nassau.mobile.swedishhealth

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.biometrics.BiometricPrompt
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * Starts the app as a user would: the Application from the manifest, then the manifest's launcher activity (or the
 * activity that handles -Dstart.link), a screenshot to app/target/screenshots/start-<Activity>.png and the texts on
 * screen to stdout. Then it takes the user's steps of -Dstart.steps (see the README), one after the other, and after
 * each prints the screen in front and saves step-NN.png. Activities that the app starts are started here, as the
 * platform would; a finished one returns its result to the one below. A step that can't be taken fails the run.
 * Not a test: surefire's name patterns skip it; StartApp runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// WorkManager reads the device's clock, which wait advances, so delayed background work comes due.
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = ["androidx.work"])
class LaunchApp {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() {
            FakeAndroidKeyStore.install()
            FakeGoogleMaps.install()
            ExitTrap.install()
        }

        @AfterClass
        @JvmStatic
        fun disarmExitTrap() {
            ExitTrap.armed = false
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val callers = mutableMapOf<Activity, Pair<Activity, Intent>>()
    private val front get() = stack.lastOrNull()?.get()

    @Test
    fun launch() {
        // The app runs in its own default process, named after its package as on a device; WorkManager's in-process
        // scheduler runs work only there.
        app.applicationInfo.processName = app.packageName
        ShadowApplication.setProcessName(app.packageName)
        // Its network is up and validated, which WorkManager's network constraint asks for.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        val link = property("start.link")
        val intent = if (link != null) {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        } else {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        }
        // The device is a phone with a camera and a microphone.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
        open(intent)
        settle()
        val first = front ?: error("the app closed at start")
        report("start-${first.javaClass.simpleName}", "Started ${first.javaClass.name}")
        property("start.steps")?.split(';')?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEachIndexed { i, step ->
            val n = "%02d".format(i + 1)
            println()
            println("== step $n: $step ==")
            take(step)
            settle()
            report("step-$n", "After step $n ($step)")
        }
    }

    private fun property(name: String) = System.getProperty(name).orEmpty().takeUnless { it.isBlank() || it.startsWith("\${") }

    // ---- steps -------------------------------------------------------------------------------------------------

    private fun take(step: String) {
        val kind = step.substringBefore(':').trim()
        val arg = step.substringAfter(':', "").trim()
        when (kind) {
            "tap" -> tap(arg)
            "type" -> type(arg.substringBefore('='), arg.substringAfter('=', ""))
            "menu" -> menu(arg)
            "back" -> back()
            "wait" -> wait(parseDuration(arg))
            "link" -> open(Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setPackage(app.packageName))
            "intent" -> open(parseIntent(arg))
            "notification" -> notification(arg)
            "push" -> push(arg)
            "token" -> messagingService().onNewToken(arg)
            "web" -> web(arg.ifEmpty { null })
            "biometric" -> biometric(arg)
            "server" -> server(arg)
            else -> fail("unknown step '$step' (tap, type, menu, back, wait, link, intent, notification, push, token, web, biometric, server)")
        }
    }

    private fun fail(message: String): Nothing = throw AssertionError("Step failed: $message")

    /** The roots in front: a showing dialog first, then a showing popup (a drop-down menu), then the activity's window. */
    private fun roots(): List<View> =
        listOfNotNull(shownDialog()?.window?.decorView, shownPopup()?.contentView, front?.window?.decorView)

    private fun shownPopup() = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }

    private fun shownDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    private fun tap(target: String) {
        for (root in roots()) {
            findView(root, target) { it is TextView && it.text.toString().trim().equals(target, true) }?.let { return click(it) }
            composeNode(root, target)?.let { node ->
                generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }
                    ?.invoke() ?: fail("'$target' is on screen but nothing there takes a tap")
                return
            }
        }
        for (root in roots()) {
            findView(root, target) { it is TextView && it.text.toString().contains(target, true) }?.let { return click(it) }
        }
        fail("no view with the text or id '$target' on screen")
    }

    private fun click(view: View) {
        val clickable = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view
        // A checkbox toggles on a tap even with no click listener (performClick then returns false).
        if (!clickable.performClick() && clickable !is android.widget.Checkable) fail("'${describe(view)}' takes no tap")
    }

    private fun type(field: String, text: String) {
        for (root in roots()) {
            val edit = findView(root, field) { it is EditText && hintOf(it).equals(field, true) } as? EditText
            if (edit != null) {
                edit.requestFocus()
                edit.setText(text)
                return
            }
            composeNode(root, field)?.let { node ->
                node.config.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text))
                    ?: fail("'$field' is no text field")
                return
            }
        }
        fail("no text field with the hint or id '$field' on screen")
    }

    private fun hintOf(edit: EditText): String =
        (edit.hint ?: generateSequence(edit.parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull()?.hint)
            ?.toString()?.trim().orEmpty()

    /** A view by its id name, else the first visible one that [match] accepts. */
    private fun findView(root: View, target: String, match: (View) -> Boolean): View? {
        val all = visibleViews(root)
        return all.firstOrNull { it.id != View.NO_ID && idName(it) == target } ?: all.firstOrNull(match)
            ?: all.firstOrNull { it.contentDescription?.toString()?.trim().equals(target, true) }
    }

    private fun idName(view: View) = runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun visibleViews(view: View): List<View> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visibleViews(g.getChildAt(it)) } }
        return listOf(view) + children.orEmpty()
    }

    private fun composeNodes(root: View): List<SemanticsNode> =
        visibleViews(root).filterIsInstance<ViewRootForTest>().flatMap { flatten(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flatten(it) }

    private fun nodeText(node: SemanticsNode): String? =
        (node.config.getOrNull(SemanticsProperties.EditableText)?.text
            ?: node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text })?.takeIf { it.isNotBlank() }

    private fun composeNode(root: View, target: String) = composeNodes(root).firstOrNull { node ->
        nodeText(node)?.trim().equals(target, true) || node.config.getOrNull(SemanticsProperties.TestTag) == target ||
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it.equals(target, true) } == true
    }

    private fun menu(title: String) {
        val activity = front ?: fail("no activity in front")
        // A toolbar's own menu first, then the options menu that the activity and its fragments build.
        for (toolbar in visibleViews(activity.window.decorView).filterIsInstance<Toolbar>()) {
            val item = (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.firstOrNull { it.title?.toString() == title }
            if (item != null) {
                toolbar.menu.performIdentifierAction(item.itemId, 0)
                return
            }
        }
        val menu = MenuBuilder(activity)
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
        val items = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }
        val item = items.firstOrNull { it.title?.toString().equals(title, true) }
            ?: fail("no menu item '$title'; the menu has: ${items.joinToString { "'${it.title}'" }}")
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
    }

    private fun back() {
        val dialog = shownDialog()
        if (dialog != null) {
            @Suppress("DEPRECATION")
            dialog.onBackPressed()
        } else if (shownPopup() != null) {
            shownPopup()?.dismiss()
        } else {
            @Suppress("DEPRECATION")
            (front ?: fail("no activity in front")).onBackPressed()
        }
    }

    private fun parseDuration(text: String): Duration {
        val m = Regex("(\\d+)\\s*(ms|s|m|h)?").matchEntire(text) ?: fail("wait takes a time such as 500ms, 3s or 10m")
        val n = m.groupValues[1].toLong()
        return when (m.groupValues[2]) {
            "ms" -> Duration.ofMillis(n); "m" -> Duration.ofMinutes(n); "h" -> Duration.ofHours(n); else -> Duration.ofSeconds(n)
        }
    }

    /** Lets [time] pass on the main looper's clock, while the app's background threads get real time to finish. */
    private fun wait(time: Duration) {
        val slices = 20L
        repeat(slices.toInt()) {
            Thread.sleep(minOf(60_000L, time.toMillis()) / slices)
            shadowOf(Looper.getMainLooper()).idleFor(time.dividedBy(slices))
            startRequested()
        }
    }

    /** `intent:<activity class or action> [key=value ...]` */
    private fun parseIntent(text: String): Intent {
        val parts = text.split(Regex("\\s+"))
        val target = parts.first()
        val intent = runCatching { Class.forName(target) }.getOrNull()?.let { Intent(app, it) } ?: Intent(target).setPackage(app.packageName)
        parts.drop(1).forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=', "")) }
        return intent
    }

    /** Taps the posted notification whose title or text holds [text]: its content intent is sent. */
    private fun notification(text: String) {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val all = shadowOf(manager).allNotifications
        val found = all.lastOrNull { n ->
            listOf("android.title", "android.text", "android.bigText").any { n.extras.getCharSequence(it)?.contains(text, true) == true }
        } ?: fail("no notification with '$text'; posted: ${all.joinToString { "'${it.extras.getCharSequence("android.title")}'" }}")
        (found.contentIntent ?: fail("the notification takes no tap")).send()
    }

    /** `push:key=value,key=value`: an FCM data message handed to the app's messaging service, as the platform does. */
    private fun push(data: String) {
        val message = RemoteMessage.Builder("${app.packageName}@fcm.googleapis.com")
            .setMessageId("run-${System.nanoTime()}")
            .setData(data.split(Regex(",(?=[\\w.]+=)")).filter { '=' in it }.associate { it.substringBefore('=').trim() to it.substringAfter('=') })
            .build()
        val shade = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val before = shade.allNotifications.toSet()
        messagingService().onMessageReceived(message)
        val shown = shade.allNotifications.filter { it !in before }
        if (shown.isEmpty()) println("  no notification shown")
        shown.forEach { println("  notification shown on channel ${it.channelId}: '${it.extras.getCharSequence("android.title")}' / '${it.extras.getCharSequence("android.text")}'") }
    }

    /** The service that the manifest declares for com.google.firebase.MESSAGING_EVENT, created as the platform does. */
    private fun messagingService(): FirebaseMessagingService {
        val services = app.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        val info = services.firstOrNull()?.serviceInfo ?: fail("the manifest declares no messaging service")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<FirebaseMessagingService>
        return Robolectric.buildService(cls).create().get()
    }

    /**
     * The web view in front goes to [url] (a tapped link or a redirect), or follows the page that it shows: its
     * client may take the address; else the page is fetched from the local server and redirects are followed the same way.
     */
    private fun web(url: String?) {
        val view = roots().flatMap { visibleViews(it) }.filterIsInstance<WebView>().firstOrNull() ?: fail("no web view on screen")
        val shadow = shadowOf(view)
        var next = url?.let { if (it.startsWith("/")) localserver.LocalServer.BASE_URL + it else it }
            ?: shadow.lastLoadedUrl ?: fail("the web view shows no page")
        repeat(10) {
            val request = webRequest(next)
            if (next != shadow.lastLoadedUrl && shadow.webViewClient?.shouldOverrideUrlLoading(view, request) == true) {
                println("  the app took the address $next")
                // An app that loads the address into this web view itself has it loaded as any page.
                if (shadow.lastLoadedUrl != next) return
            }
            if (next != shadow.lastLoadedUrl) view.loadUrl(next)
            shadow.webViewClient?.onPageStarted(view, next, null)
            // A site under .localhost (the smart assistant's ...) is the local server's; the page gets the web view's cookies.
            val served = Uri.parse(next).takeIf { it.host.orEmpty().endsWith(".localhost") }
                ?.let { localserver.LocalServer.BASE_URL + it.encodedPath.orEmpty() + (it.encodedQuery?.let { q -> "?$q" } ?: "") } ?: next
            val connection = (URL(served).openConnection() as HttpURLConnection).apply {
                instanceFollowRedirects = false
                android.webkit.CookieManager.getInstance().getCookie(next)?.let { setRequestProperty("Cookie", it) }
            }
            val status = try { connection.responseCode } catch (e: java.io.IOException) {
                // No server answers: the page fails as in a web view, with a connection error.
                shadow.webViewClient?.onReceivedError(view, request, object : android.webkit.WebResourceError() {
                    override fun getErrorCode() = android.webkit.WebViewClient.ERROR_CONNECT
                    override fun getDescription() = e.toString()
                })
                println("  page $next: $e")
                return
            }
            val location = connection.getHeaderField("Location")
            if (status in 300..399 && location != null) {
                next = URL(URL(next), location).toString()
                return@repeat
            }
            val page = (if (status < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.readText().orEmpty()
            if (status >= 400) shadow.webViewClient?.onReceivedHttpError(view, request,
                WebResourceResponse("text/html", "utf-8", status, connection.responseMessage ?: "Error", emptyMap(), null))
            shadow.webChromeClient?.onReceivedTitle(view, Regex("<title>(.*?)</title>", RegexOption.DOT_MATCHES_ALL)
                .find(page)?.groupValues?.get(1)?.trim() ?: next)
            shadow.webViewClient?.onPageFinished(view, next)
            println("  page $next ($status): " + page.replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim().take(400))
            return
        }
    }

    private fun webRequest(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** `biometric:ok` or `biometric:cancel`: the user touches the sensor at the biometric prompt, or cancels it. */
    private fun biometric(result: String) {
        if (ShadowBiometricPrompt.getCurrentPrompt() == null) fail("no biometric prompt is showing")
        when (result) {
            "ok" -> ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            "cancel" -> ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
            else -> fail("biometric takes ok or cancel")
        }
    }

    /** `server:<METHOD> <path> [body]`: a request to the local server, for the other party of a job (a provider ...). */
    private fun server(text: String) {
        val parts = text.split(Regex("\\s+"), limit = 3)
        if (parts.size < 2) fail("server takes a method and a path")
        val connection = (URL(localserver.LocalServer.BASE_URL + parts[1]).openConnection() as HttpURLConnection).apply {
            requestMethod = parts[0].uppercase()
            if (parts.size == 3) {
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                outputStream.use { it.write(parts[2].toByteArray()) }
            }
        }
        val status = connection.responseCode
        val body = (if (status < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.readText().orEmpty()
        println("  server answered $status: ${body.take(600)}")
        if (status >= 400) fail("the server refused ${parts[0]} ${parts[1]}")
    }

    // ---- activities, as the platform starts and finishes them ------------------------------------------------

    /** Starts the activity of [intent], or hands the intent to the one that is there when its launch mode says so. */
    private fun open(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null || info.packageName != app.packageName) {
            println("  the app asked the system to open: $intent")
            return
        }
        val cls = Class.forName(info.name)
        intent.component = ComponentName(info.packageName, info.name)
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            while (stack.isNotEmpty()) stack.removeAt(stack.lastIndex).pause().stop().destroy()
        }
        val reuse = stack.indexOfLast { it.get().javaClass == cls }.takeIf { index ->
            index >= 0 && (info.launchMode != ActivityInfo.LAUNCH_MULTIPLE &&
                (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TOP || index == stack.lastIndex))
        }
        // An activity already in the task comes to the front (the ones above it stay) and gets the intent.
        val inTask = stack.indexOfLast { it.get().javaClass == cls }
        if (intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0 && inTask >= 0 && reuse == null) {
            if (inTask < stack.lastIndex) {
                stack.last().pause().stop()
                stack += stack.removeAt(inTask).restart()
            }
            stack.last().newIntent(intent).resume()
            return
        }
        if (reuse != null) {
            while (stack.lastIndex > reuse) stack.removeAt(stack.lastIndex).pause().stop().destroy()
            stack[reuse].newIntent(intent)
            return
        }
        stack.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        stack += Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
    }

    /** Starts what the app asked to start, and closes what it finished; the main looper runs meanwhile. */
    private fun settle() {
        repeat(12) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            } catch (e: Throwable) {
                // The app ended its process to restart (ExitTrap); the start that it asked for comes next.
                if (!ExitTrap.endedProcess(e)) throw e
            }
            if (ExitTrap.takeExit()) {
                println("  the app ended its process (it starts again)")
                ExitTrap.dropProcessState()
            }
            startRequested()
            closeFinished()
            answerPermissions()
            Thread.sleep(25)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private var answered: Any? = null

    /** A runtime permission that the app asks for is allowed, as a user taps Allow in the system's dialog. */
    private fun answerPermissions() {
        val activity = front ?: return
        val request = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered } ?: return
        answered = request
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        println("(allowed: ${request.requestedPermissions.joinToString()})")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    private fun startRequested() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return
            // The system's permission dialog: the user's answer is given by answerPermissions().
            if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") continue
            val caller = front
            open(intent)
            val started = front
            if (caller != null && started != null && started !== caller) callers[started] = caller to intent
        }
    }

    /** A finished activity ends where it stands in the task: one behind the front one (already stopped) too. */
    private fun closeFinished() {
        while (true) {
            val index = stack.indexOfLast { it.get().isFinishing }.takeIf { it >= 0 } ?: return
            val done = stack.removeAt(index)
            val activity = done.get()
            val wasInFront = index == stack.size
            (if (wasInFront) done.pause().stop() else done).destroy()
            callers.remove(activity)?.let { (caller, request) ->
                val shadow = shadowOf(activity)
                runCatching { shadowOf(caller).receiveResult(request, shadow.resultCode, shadow.resultIntent) }
            }
            if (wasInFront) stack.lastOrNull()?.restart()?.resume()
        }
    }

    // ---- what a user sees ------------------------------------------------------------------------------------------

    private fun report(name: String, title: String) {
        val activity = front
        if (activity == null) {
            println("$title: the app closed")
            return
        }
        val dialog = shownDialog()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.decorView?.let { d ->
            canvas.drawColor(Color.argb(120, 0, 0, 0))
            if (d.width == 0) {
                d.measure(View.MeasureSpec.makeMeasureSpec(bitmap.width * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(bitmap.height * 9 / 10, View.MeasureSpec.AT_MOST))
                d.layout(0, 0, d.measuredWidth, d.measuredHeight)
            }
            canvas.save()
            canvas.translate(((bitmap.width - d.width) / 2).toFloat(), ((bitmap.height - d.height) / 2).toFloat())
            d.draw(canvas)
            canvas.restore()
        }
        val file = File("app/target/screenshots/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val fragments = (activity as? FragmentActivity)?.let { shownFragments(it.supportFragmentManager.fragments) }.orEmpty()
        println("$title; screenshot: ${file.path}")
        println("In front: ${activity.javaClass.name}" + fragments.joinToString("") { " > ${it.javaClass.simpleName}" } +
            (dialog?.let { " + dialog ${it.javaClass.simpleName}" } ?: ""))
        println("Texts on screen:")
        dialog?.window?.decorView?.let { printTexts(it, "  [dialog] ") }
        shownPopup()?.contentView?.let { printTexts(it, "  [menu] ") }
        printTexts(root, "  ")
        printLogLines()
    }

    private var logsSeen = 0

    /**
     * The lines written since the last report by the app's monitoring logger (Datadog, service healthconnect-Android,
     * which also writes to logcat) and by the marketing and feedback stand-ins (Tealium, Apptentive).
     */
    private fun printLogLines() {
        val all = ShadowLog.getLogs()
        val lines = all.drop(logsSeen).filter { it.tag in logTags }
        logsSeen = all.size
        if (lines.isNotEmpty()) println("Log lines (monitoring, marketing, feedback):")
        // A stack trace shows as its first frame.
        lines.forEach { line ->
            val text = line.msg.lines().filter { it.isNotBlank() }.take(2).joinToString(" | ") { it.trim() }
            println("  [${logTags[line.tag]}] ${"VDIWEA".getOrElse(line.type - 2) { '?' }} $text")
        }
    }

    private val logTags = mapOf("healthconnect-Android" to "monitoring", "Tealium" to "marketing", "Apptentive" to "feedback")

    private fun shownFragments(fragments: List<Fragment>): List<Fragment> = fragments.filter { it.isVisible }.flatMap {
        listOf(it) + shownFragments(it.childFragmentManager.fragments)
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        when {
            view is EditText -> println("$indent[${hintOf(view)}: ${view.text}]")
            view is TextView && view.text.isNotBlank() -> println("$indent${view.text}")
            view is WebView -> println("$indent[web page: ${shadowOf(view).lastLoadedUrl}]")
            view is ViewRootForTest -> flatten(view.semanticsOwner.unmergedRootSemanticsNode).mapNotNull { nodeText(it) }
                .forEach { println("$indent$it") }
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it), indent) }
    }

    private fun describe(view: View) = (view as? TextView)?.text?.toString() ?: idName(view) ?: view.javaClass.simpleName
}
