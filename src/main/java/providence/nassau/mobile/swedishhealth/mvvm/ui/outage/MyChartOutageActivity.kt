/*
 * Full-screen notice shown instead of MyChart while the MyChart outage flag is on. It shares the
 * general outage layout with a MyChart header, icon and support phone. Back closes the app; the
 * screen closes itself and selects the MyChart tab once the flag turns off.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.outage

import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.dashboardbasemodule.utils.ThemedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.appconfig.bottomNavigation.TabBarMenus
import org.prilenex.featureflag.enums.FeatureFlag
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.BottomNavigationManager
import providence.nassau.mobile.swedishhealth.mvvm.SortOrderManager
import kotlin.system.exitProcess

class MyChartOutageActivity : ThemedActivity() {
    private val sortOrderManager: SortOrderManager by inject()

    private val featureFlagService: FeatureFlagService by inject()

    private val bottomNavigation: BottomNavigationManager by inject()

    /** Kept so onPause can cancel it, because GlobalScope is not tied to the activity. */
    private var outageJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bx_general_outage_layout)
        initUI()
    }

    override fun onResume() {
        super.onResume()
        listenOutageFlag()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the start in onResume, so at most one collection runs.
        outageJob?.cancel()
    }

    private fun initUI() {
        findViewById<View>(R.id.toolbar)?.visibility = View.GONE
        findViewById<TextView>(R.id.txtOutageHeader)?.text = getText(R.string.bx_outage_header_mychart)
        findViewById<TextView>(R.id.txtTryAgainSoon)?.apply {
            text = getString(R.string.bx_outage_body_text, KoinManager.getPhoneNumberMyChartSupport())
            Linkify.addLinks(this, Linkify.ALL)
        }
        findViewById<TextView>(R.id.txtMedicalEmergencies)?.let { Linkify.addLinks(it, Linkify.ALL) }
        val imgOutage = findViewById<ImageView>(R.id.imgOutage)!!
        imgOutage.setImageResource(R.drawable.bx_dashboard_mychart_icon)
        // Doubles the image size once it has been measured; removed first, because the new
        // layout params trigger another layout pass.
        imgOutage.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                imgOutage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                imgOutage.layoutParams = imgOutage.layoutParams.apply {
                    width = imgOutage.measuredWidth * 2
                    height = imgOutage.measuredHeight * 2
                }
            }
        })
        // Back closes every activity of the task and ends the process.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishAffinity()
                exitProcess(0)
            }
        })
    }

    private fun listenOutageFlag() {
        // Main dispatcher, because finish and the tab selection touch the UI.
        outageJob = GlobalScope.launch(Dispatchers.Main) {
            featureFlagService.listenBooleanFeatureFlag(FeatureFlag.OutageMyChart)
                .catch { cause ->
                    AppLogger.getInstance().logError(cause, "MyChartOutageActivity: OutageMyChart Flag loading error.")
                }
                .collect { outage ->
                    if (!outage) {
                        finish()
                        sortOrderManager.findTab(TabBarMenus.MyChart.type)?.let {
                            bottomNavigation.selectBottomTab(TabBarMenus.MyChart)
                        }
                    }
                    AppLogger.getInstance().log("MyChartOutageActivity: OutageMyChart Flag Loaded! Value = $outage")
                }
        }
    }
}
