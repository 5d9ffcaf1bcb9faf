/*
 * Runs the more-info screen. When the view is created, it sets the shared toolbar, gives a scoped
 * view model the version text and support phone, binds that view model into the layout, and wires
 * the links. Taps can open the dialer, open the terms or privacy URLs from app configuration in a
 * browser destination, or send a problem report. A back callback and a debug-settings shortcut
 * both navigate through the nav controller. The component scope that supplies the view model is
 * looked up again on destroy and on back.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard.moreinfo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bradavel.analytics.AnalyticClient
import com.bradavel.featureflag.appconfig.AppConfiguration
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.auth3.UserIdentityManager
import elroro.binding.setOnSafeClick
import elroro.binding2.MoreInfoFragmentBinding
import elroro.browser.BrowserDirections
import elroro.dialogs.getComponentScope
import elroro.dialogs.sendProblemReport
import elroro.events.LearnMoreView
import elroro.moreinfo.MoreInfoViewModel
import elroro.app.setup.AppBootstrap
import elroro.app.setup.AuthViewModel
import elroro.ui.dialPhone
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R

class MoreInfoFragment : Fragment() {

    /**
     * Resolved lazily from the fragment's component scope on first access, which happens in
     * onViewCreated.
     */
    private val viewModel: MoreInfoViewModel by lazy {
        getComponentScope(this, AppScopes.MoreInfoFragment).get(MoreInfoViewModel::class, null, null)
    }

    /**
     * Assigned in onCreateView; because it is lateinit, reading it earlier throws.
     */
    lateinit var binding: MoreInfoFragmentBinding
    val toolbarManager: AuthViewModel by inject()
    private val sessionInfo: UserIdentityManager by inject()
    private val appConfig: AppConfiguration by inject()
    val analyticClient: AnalyticClient by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Logged on every view creation, not once per fragment instance, so a recreated view logs
        // the event again.
        analyticClient.log(LearnMoreView())
        binding = MoreInfoFragmentBinding.inflate(inflater)

        return binding.root
    }

    override fun onDestroy() {
        getComponentScope(this, AppScopes.MoreInfoFragment).e()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(toolbarManager) {
            setTitle(getString(R.string.bx_more_info_title))
            setNavButtonVisible(true)
            setLoading(false)
        }

        // Values are pushed into the view model before it is assigned to the binding, so the
        // layout has them on its first bind.
        with (viewModel) {
            // The text is the localized label, then a space, then a fixed version with its build
            // number in parentheses.
            setVersionNumber(getString(R.string.bx_more_info_version) + " 9.5.0 (106044)")
            setSupportNumber(AppBootstrap.getPatientSupportPhone())
        }
        binding.viewModel = viewModel

        setupLinks()
    }

    @SuppressLint("IntentReset")
    fun setupLinks() {
        binding.txtPhoneNumber.setOnSafeClick {
            // Dials the number the view model holds, which onViewCreated set from AppBootstrap; if
            // the fragment has no context, nothing happens.
            context?.dialPhone(viewModel.getSupportNumber())
        }

        binding.txtMoreInfoLink1.setOnSafeClick {
            // The URL is read from configuration at tap time, so changes in configuration are
            // picked up without recreating the view.
            findNavController().navigate(BrowserDirections.toBrowser(getString(R.string.terms_of_use_title), appConfig.fetchDisplayUrlConfigs().termsOfUse, true))
        }

        binding.txtMoreInfoLink2.setOnSafeClick {
            findNavController().navigate(BrowserDirections.toBrowser(getString(R.string.privacy_practices), appConfig.fetchDisplayUrlConfigs().privacyPolicy, true))
        }

        // The problem report link is shown on debug and stage builds only
        if("release".lowercase()== "debug" || "release".lowercase()== "stage") {
            binding.txtReportAProblem.visibility = View.VISIBLE
        } else {
            // Any build-type string other than debug or stage lands here; GONE also removes the
            // link's space from the layout.
            binding.txtReportAProblem.visibility = View.GONE
        }

        // The listener is attached whatever the visibility; the report carries the user id, the
        // correlation id as text and this class's simple name as its origin.
        binding.txtReportAProblem.setOnSafeClick {
            context?.sendProblemReport(
                sessionInfo.getUserId(),
                AppBootstrap.getCorrelationId().toString(),
                MoreInfoFragment::class.java.simpleName )
        }

        // Enabled from creation, so it takes back presses over from the default handling and pops
        // this destination itself after the scope lookup.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Handle the back button event
                getComponentScope(this@MoreInfoFragment, AppScopes.MoreInfoFragment).e()
                findNavController().popBackStack()
            }
        }
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed, and
        // each new view adds a fresh one.
        requireActivity().onBackPressedDispatcher.addCallback(this.viewLifecycleOwner, callback)
        // Same build-type check as the report link; only in those builds does tapping the image
        // open debug settings, tagged MoreInfoPage as the origin.
        if ("release".lowercase()== "debug" || "release".lowercase()== "stage") {
            binding.image.setOnClickListener {
                findNavController().navigate(MoreInfoFragmentDirections.toDebugSettingFragment("MoreInfoPage"))
            }
        }
    }

}
