/*
 * Full-screen notice shown while the general outage flag is on. Back closes the app; the screen
 * closes itself and selects the Home tab once the flag turns off.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.outage

import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.dashboardbasemodule.utils.ThemedActivity
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.appconfig.bottomNavigation.TabBarMenus
import org.prilenex.featureflag.enums.FeatureFlag
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.swedishhealth.mvvm.BottomNavigationManager
import providence.nassau.mobile.swedishhealth.mvvm.SortOrderManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R
import kotlin.system.exitProcess

class OutageActivity : ThemedActivity() {

    private val viewModel: SortOrderManager by inject()

    private val featureFlagService: FeatureFlagService by inject()

    private val bottomNavigation: BottomNavigationManager by inject()

    /**
     * Holds the flag collection started in listenAmplitudeOutageFlag so that onDestroy can stop
     * it. GlobalScope does not cancel anything when the activity ends.
     */
    private var flagJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.bx_general_outage_layout)

        initUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this cancel, the GlobalScope collector would keep running after the activity is
        // gone and could still call finish and switch tabs on later flag changes.
        flagJob?.cancel()
    }

    private fun initUI() {
        requireViewById<View>(R.id.toolbar).visibility = View.GONE

        val tryAgainSoonText = requireViewById<TextView>(R.id.txtTryAgainSoon)
        // The patient support phone number is placed into the body string before linkifying,
        // because Linkify only scans the text the view holds at that moment.
        tryAgainSoonText.text = getString(R.string.bx_outage_body_text, KoinManager.getPhoneNumberPatientSupport())
        tryAgainSoonText.makeLinksClickable()

        requireViewById<TextView>(R.id.txtMedicalEmergencies).makeLinksClickable()

        val imgOutage = requireViewById<ImageView>(R.id.imgOutage)

        // Doubles the image size once it has been measured.
        imgOutage.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed before resizing, because the new size causes another
                // layout pass. If the listener stayed, each pass would double the image again, for
                // example 48 to 96, then 192, and so on.
                imgOutage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val params = imgOutage.layoutParams
                params.width = imgOutage.measuredWidth * 2
                params.height = imgOutage.measuredHeight * 2
                imgOutage.layoutParams = params
            }
        })

        // The callback is enabled from the start and bound to this activity's lifecycle.
        // finishAffinity closes every activity in the task, and exitProcess then ends the process.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishAffinity()
                exitProcess(0)
            }
        })
        // On Android 13 and later, a platform back callback is also registered, and it only calls
        // finishAffinity without ending the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) { finishAffinity() }
        }

        listenAmplitudeOutageFlag()
    }

    private fun listenAmplitudeOutageFlag() {
        // The flag is collected on the IO dispatcher. If the flow throws, catch logs the error and
        // the flow completes, so no later flag changes close this screen.
        flagJob = GlobalScope.launch(Dispatchers.IO) {
            featureFlagService
                .listenBooleanFeatureFlag(FeatureFlag.OutageGeneral)
                .catch { error ->
                    AppLogger.getInstance()
                        .logError(
                            message = "OutageActivity: Loading Amplitude OutageGeneral flag failed.",
                            throwable = error
                        )
                }.collect { isOutageEnabled ->
                    if (!isOutageEnabled) {
                        // finish and the tab switch touch UI state, so they run on the main
                        // thread. This happens on every false value the flow emits.
                        withContext(Dispatchers.Main) {
                            finish()
                            // Home is selected only when findTab returns a tab for Home's type.
                            // Otherwise the screen just finishes.
                            val tab = viewModel.findTab(TabBarMenus.Home.type)
                            tab?.let { bottomNavigation.selectBottomTab(TabBarMenus.Home) }
                        }
                    }
                }
        }
    }
}

/** Turns phone numbers and web addresses in the text into tappable links. */
private fun TextView.makeLinksClickable() {
    Linkify.addLinks(this, Linkify.ALL)
    // Without LinkMovementMethod the links are styled but taps on them do nothing.
    movementMethod = LinkMovementMethod.getInstance()
}
