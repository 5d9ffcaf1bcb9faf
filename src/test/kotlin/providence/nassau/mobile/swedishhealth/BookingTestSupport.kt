package providence.nassau.mobile.swedishhealth

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.ui.dashboard.DashboardFragment
import com.bradavel.praia_sdk_android.ui.retail.viewModel.DepartmentViewModel
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import providence.nassau.mobile.providencehealth.R

/** A user whose sign-in finished (with an e-mail on record), with ElroRo booking switched on. */
fun signInForBooking(email: String = "pat@example.org") {
    useFlags("""{"elroro-retail-booking": "true"}""")
    KoinManager.getKoin().get<FeatureFlagService>().fetchData()
    storeSignInCredentials()
    KoinManager.getKoin().get<AuthService>().saveEmail(email)
    KoinManager.markAppInitialized()
}

/**
 * The device's location does not resolve under the host (there is no location service), so the
 * app waits out its location timeout and uses its default place; a test scheduler lets that time
 * pass at once.
 */
fun fastLocationTimeout(): TestScheduler = TestScheduler().also { scheduler ->
    RxJavaPlugins.setComputationSchedulerHandler { scheduler }
}

/** Opens the clinics screen as the dashboard's express-care link does. */
fun openClinicsFromDashboard(host: NavHostFragment) {
    val dashboard = host.childFragmentManager.primaryNavigationFragment as DashboardFragment
    dashboard.navigateToRetailScheduling(dashboard.getString(R.string.brand_name), "CARE_APPOINTMENT", null, null)
    idle()
}

/** Runs what the main looper has due, and the next frame (layout passes included). */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))

/** Lets the main looper and background work run until the condition holds (at most 20 s). */
fun waitFor(scheduler: TestScheduler? = null, what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        scheduler?.advanceTimeBy(1, TimeUnit.SECONDS)
        idle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what")
}

inline fun <reified T : Fragment> NavHostFragment.current(): T =
    childFragmentManager.primaryNavigationFragment as T

/** The card view of the given clinic in the swipeable cards. */
fun cardOf(cards: RecyclerView, clinic: DepartmentViewModel): View =
    (0 until cards.childCount).map { cards.getChildAt(it) }.first { view ->
        (cards.getChildViewHolder(view) as com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.recyclerview.BaseRecyclerAdapter.BaseViewHolder)
            .binding.let { it is com.bradavel.praia_sdk_android.databinding.RetailDepartmentBinding && it.item === clinic }
    }

/** The shown dialog's view with exactly that text, if any. */
fun dialogText(text: String): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    ?.let { dialog -> allViews(dialog.window!!.decorView).firstOrNull { it is TextView && it.text.toString() == text } }

/** Taps the dialog's item or button with that text (its nearest clickable ancestor). */
fun tapInDialog(text: String) {
    val view = dialogText(text) ?: throw AssertionError("no '$text' in the dialog")
    generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    idle()
}

/** Types the text into the field with that id, as the user does. */
fun type(root: View, id: Int, text: String) {
    root.findViewById<EditText>(id)!!.setText(text)
    idle()
}

/** A device with camera and microphone, whose user allowed what a video visit asks for. */
fun allowVideoVisits() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT)
}
