package providence.nassau.mobile.swedishhealth

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.os.Looper

/**
 * Starts the app as a user would: the Application from the manifest, then the manifest's launcher
 * activity (or the activity that handles -Dstart.link), a screenshot to
 * app/target/screenshots/start-<Activity>.png and the texts on screen to stdout.
 * Not a test: surefire's name patterns skip it; StartApp runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val link = System.getProperty("start.link").orEmpty().takeUnless { it.isBlank() || it.startsWith("\${") }
        val intent = if (link != null) {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        } else {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        }
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let {
            android.content.ComponentName(it.packageName, it.name)
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component.className) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(cls, intent.setComponent(component)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("app/target/screenshots/start-${cls.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${cls.name}; screenshot: ${file.path}")
        println("Texts on screen:")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
