/*
 * Shows an outage screen for the state passed in the navigation arguments, binding the outage item
 * that the outage scope resolves for that state's named key. Creating the view logs one analytics
 * event per state, and view setup configures the toolbar, formats and linkifies the body text and
 * doubles the image once measured. For General only, a coroutine started in onCreate watches the
 * OutageGeneral flag, is cancelled in onStop and relaunched in onStart, and pops this screen when
 * the flag turns false.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.outage

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.text.util.Linkify
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bradavel.analytics.AnalyticClient
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.ui.outage.OutageItemModel
import com.bradavel.praia_sdk_android.ui.outage.OutageState
import elroro.events.OutageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.enums.FeatureFlag
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.databinding.FragmentOutageBinding

class OutageFragment : Fragment() {
    /**
     * Parsed on first use; throws IllegalStateException through ArgumentsProvider when the
     * fragment has no arguments.
     */
    private val args: OutageFragmentArgs by lazy { OutageFragmentArgs.fromBundle(ArgumentsProvider(this).invoke()) }

    /** The outage scope of the SDK's container, where the outage items are defined. */
    private val outageScope
        get() = KoinManager.getKoin().getOrCreateScope(AppScopes.OutageFragment.scopeName, named(AppScopes.OutageFragment.scopeName))

    private val outageConfig: OutageItemModel by lazy {
        // The state's named key chooses which outage item the outage scope resolves, so each
        // state gets its own message and body text.
        outageScope.get<OutageItemModel>(args.outageState.named)
    }

    private val analyticClient: AnalyticClient by lazy { get<AnalyticClient>() }

    private val featureFlagService: FeatureFlagService by lazy { get<FeatureFlagService>() }

    private val outageViewModel: ToolbarController by lazy { get<ToolbarController>() }

    private lateinit var binding: FragmentOutageBinding
    /**
     * Holds the General-state flag watcher; stays null for other states, so onStart and onStop do
     * nothing with it.
     */
    private var monitorJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press finishes the activity with RESULT_CANCELED for General and pops the back
        // stack for every other state.
        val backPressCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (args.outageState == OutageState.General) {
                    activity?.setResult(Activity.RESULT_CANCELED)
                    activity?.finish()
                } else {
                    findNavController().popBackStack()
                }
            }
        }
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
        // Started here rather than in onStart, which only relaunches a job that onStop cancelled.
        monitorOutageFlag()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        when (args.outageState) {
            OutageState.Retail -> {
                AppLogger.getInstance().debug("OutageFragment: Retail outage view created!")
                analyticClient.log(OutageView.RetailVisitOutageView())
            }

            OutageState.Virtual -> {
                AppLogger.getInstance().debug("OutageFragment: Virtual outage view created!")
                analyticClient.log(OutageView.VirtualVisitOutageView())
            }

            OutageState.MyChart -> {
                AppLogger.getInstance().debug("OutageFragment: MyChart outage view created!")
                analyticClient.log(OutageView.MyChartOutageView())
            }

            OutageState.General -> {
                AppLogger.getInstance().debug("OutageFragment: General outage view created!")
                analyticClient.log(OutageView.HealthConnectOutageView())
            }
        }

        // Inflated without the container, so the root gets no layout params from a parent here.
        binding = FragmentOutageBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // The getter calls getOrCreateScope, so any access after this close creates a fresh scope,
        // while outageConfig keeps the item it already resolved.
        outageScope.close()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // An active job is left running, and a null job, as for non-General states, is never
        // restarted.
        if (monitorJob?.isCancelled == true) {
            monitorOutageFlag()
        }
    }

    override fun onStop() {
        monitorJob?.cancel()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = outageConfig
        outageViewModel.apply {
            // The toolbar and its back button show for every state except General.
            setToolbarVisible(args.outageState != OutageState.General)
            setBackButtonVisible(args.outageState != OutageState.General)
            setTitle(outageConfig.message)
        }

        with(binding.txtTryAgainSoon) {
            // The state's bodyTextArgument fills the string resource's placeholder before links
            // are detected.
            text = getString(R.string.bx_outage_body_text, outageConfig.bodyTextArgument)
            Linkify.addLinks(this, Linkify.ALL)
        }

        Linkify.addLinks(binding.txtMedicalEmergencies, Linkify.ALL)

        with(binding.imgOutage) {
            // Doubles the image size once it has been measured.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so the doubling runs once; left in place, each later layout
                    // pass would double the size again.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    with(binding.imgOutage.layoutParams) {
                        // For example, a measured 120 by 80 image is set to 240 by 160.
                        width = binding.imgOutage.measuredWidth * 2
                        height = binding.imgOutage.measuredHeight * 2
                        // Reassigning the params requests a new layout with the doubled size.
                        layoutParams = this
                    }
                }
            })
        }
    }

    private fun monitorOutageFlag() {
        if (args.outageState == OutageState.General) {
            // Runs in GlobalScope on the main thread, so it is not cancelled with the fragment;
            // onStop cancels it explicitly.
            monitorJob = GlobalScope.launch(Dispatchers.Main) {
                featureFlagService.listenBooleanFeatureFlag(FeatureFlag.OutageGeneral)
                    .catch {
                        // A failing flow is logged and the collection ends without closing the
                        // screen.
                        AppLogger.getInstance().logError(it, "OutageActivity: Loading OutageGeneral failed.")
                    }
                    .collect {
                        // A true value keeps the screen; false removes it from the back stack.
                        if (!it) {
                            findNavController().popBackStack()
                        }
                    }
            }
        }
    }

    /**
     * Supplies the fragment's arguments, failing with an exception instead of returning null.
     */
    private class ArgumentsProvider(private val fragment: Fragment) : Function0<Bundle> {
        override fun invoke(): Bundle {
            return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
    }
}
