/*
 * Shows the "more info" screen: it logs a screen event, inflates the binding, sets the toolbar,
 * and fills MoreInfoViewModel with the version label and the value from
 * KoinManager.getPhoneNumberPatientSupport. Services come lazily from Koin, and the view model
 * comes from the AppScopes.MoreInfoFragment scope, which is closed both on back press and in
 * onDestroy. The link taps open the web page destination with URLs from AppConfiguration. Only in
 * debug or stage environments is the report-a-problem entry shown and the page title linked to
 * debug settings.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.moreinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bradavel.analytics.AnalyticClient
import com.bradavel.praia_sdk_android.AppVersionInfo
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.dna.core.extensions.dialNumber
import com.bradavel.praia_sdk_android.dna.core.util.setOnSafeClickListener
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoSessionHelper
import java.util.Locale
import org.koin.android.ext.android.getKoin
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.WebPageDirections
import providence.nassau.mobile.swedishhealth.databinding.MoreInfoFragmentBinding
import providence.nassau.mobile.swedishhealth.mvvm.analytics.AnalyticsScreenEvent
import providence.nassau.mobile.swedishhealth.mvvm.exts.scopeFor
import providence.nassau.mobile.swedishhealth.mvvm.exts.sendProblemReport
import providence.nassau.mobile.swedishhealth.mvvm.modules.AppScopes

class MoreInfoFragment : Fragment() {
    /**
     * Resolved once, on first access, from the AppScopes.MoreInfoFragment scope (scopeFor).
     */
    val viewModel by lazy {
        scopeFor(AppScopes.MoreInfoFragment).get<MoreInfoViewModel>()
    }

    private val toolbarService by lazy { getKoin().get<ToolbarController>() }
    private val ssoUtil by lazy { getKoin().get<SsoSessionHelper>() }
    private val appConfig: AppConfiguration by lazy { getKoin().get<AppConfiguration>() }
    private val analyticClient by lazy {
        getKoin().get<AnalyticClient>()
    }
    private val praiaSdk by lazy { getKoin().get<AppVersionInfo>() }

    private lateinit var binding: MoreInfoFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs each time the view is created, so returning from a destination pushed over this one
        // logs the screen again.
        analyticClient.log(AnalyticsScreenEvent())
        binding = MoreInfoFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        scopeFor(AppScopes.MoreInfoFragment).close()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarService.apply {
            setTitle(getString(R.string.bx_more_info_title))
            setBackButtonVisible(true)
            setToolbarVisible(true)
        }
        viewModel.apply {
            // For example, versionName "1.2" and buildNumber "34" give the version label followed
            // by " 1.2 (34)".
            versionText =
                    getString(R.string.bx_more_info_version) + " " + praiaSdk.versionName + " (" + praiaSdk.buildNumber + ")"

            environmentName = KoinManager.getPhoneNumberPatientSupport()
        }
        // Assigned after both fields are set, so the layout reads the final values when it first
        // binds.
        binding.viewModel = viewModel
        setupViews()
    }

    private fun setupViews() {
        binding.txtPhoneNumber.setOnSafeClickListener {
            // context is null once the fragment is detached, and then the tap does nothing.
            context?.let { context ->
                context.dialNumber(viewModel.environmentName)
            }
        }

        binding.txtMoreInfoLink1.setOnSafeClickListener {
            val title = getString(R.string.terms_of_use_title)
            findNavController().navigate(
                WebPageDirections.toWebPage(title, appConfig.fetchDisplayUrlConfigs().termsOfUse, true)
            )
        }

        binding.txtMoreInfoLink2.setOnSafeClickListener {
            val title = getString(R.string.privacy_practices)
            findNavController().navigate(
                WebPageDirections.toWebPage(title, appConfig.fetchDisplayUrlConfigs().privacyPolicy, true)
            )
        }

        // Lowercasing with Locale.ROOT lets "Debug" or "STAGE" match whatever the device locale
        // is; any other environment hides the entry.
        if (praiaSdk.environment.lowercase(Locale.ROOT) == "debug" || praiaSdk.environment.lowercase(Locale.ROOT) == "stage") {
            binding.txtReportAProblem.setVisibility(View.VISIBLE)
        } else {
            binding.txtReportAProblem.setVisibility(View.GONE)
        }
        binding.txtReportAProblem.setOnSafeClickListener {
            context?.let { context ->
                val accountId: String = ssoUtil.getAccountId()
                val correlationId: String = KoinManager.getCorrelationId().toString()
                // The screen name is sent with the account and correlation ids to mark where the
                // report came from.
                context.sendProblemReport(accountId, correlationId, "MoreInfoFragment")
            }
        }

        // Handle back button press
        val callback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                // The scope is closed before navigating up, so on back press the scoped view model
                // is released along with the screen.
                this@MoreInfoFragment.scopeFor(AppScopes.MoreInfoFragment).close()
                findNavController().navigateUp()
            }
        }
        // Tying the callback to viewLifecycleOwner removes it when this view is destroyed, so it
        // never handles back presses for another screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // Debug/Stage environment setting
        if (praiaSdk.environment.lowercase(Locale.ROOT) == "debug"
            || praiaSdk.environment.lowercase(Locale.ROOT) == "stage"
        ) {
            // This listener is only attached in debug or stage; "MoreInfoPage" tells the debug
            // screen where it was opened from.
            binding.txtMoreInfoPage.setOnClickListener {
                findNavController().navigate(
                    DebugSettingDirections.toDebugSettingFragment("MoreInfoPage")
                )
            }
        }
    }
}
