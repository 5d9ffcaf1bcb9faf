/*
 * Shows the out-of-state virtual visit screen. When the view is built it tracks a view event, and
 * once the view exists it sets up the toolbar. It then fills the services text view with the
 * message from ServicesViewModel, turning each link label into a clickable span that opens its URL
 * in a Chrome custom tab. The view model is taken from the VirtualOutOfStateFragment Koin scope,
 * and onDestroy closes that scope.
 */
package com.bradavel.praia_sdk_android.ui.virtualvisit.landing.outofstate

import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.VirtualVisitEvents
import com.bradavel.praia_sdk_android.databinding.OutOfStateBinding
import com.bradavel.praia_sdk_android.dna.core.extensions.launchChromeTab
import com.bradavel.praia_sdk_android.exts.koinScope
import com.bradavel.praia_sdk_android.exts.setupLinksAndRemoveUnderline
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.util.LinkSpan

class VirtualOutOfStateFragment : Fragment() {

    /**
     * Assigned in onCreateView; onViewCreated depends on that having run first.
     */
    private lateinit var binding: OutOfStateBinding

    private val toolbarController : ToolbarController by lazy {
        KoinManager.getKoin().get<ToolbarController>()
    }
    /**
     * Resolved lazily from the same Koin scope that onDestroy closes.
     */
    val viewModel: ServicesViewModel by lazy {
        koinScope(AppScopes.VirtualOutOfStateFragment).get<ServicesViewModel>()
    }

    private val featureFlagService : FeatureFlagService by lazy {
        KoinManager.getKoin().get<FeatureFlagService>()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every view creation, so coming back from the back stack tracks the event again.
        AnalyticsTracker.track(VirtualVisitEvents.OutOfStateViewed())

        binding = OutOfStateBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        // Closes the scope the view model came from, tying its lifetime to this fragment.
        koinScope(AppScopes.VirtualOutOfStateFragment).close()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setViewModel(viewModel)
        LogManager.getInstance().i("VirtualOutOfStateFragment: view created!")

        toolbarController.setToolbarVisible(true)
        toolbarController.setBackButtonVisible((true))

        toolbarController.setTitle(getString(R.string.virtual_visit))

        // This call has to come before the loop, because buildServicesText is what fills
        // viewModel.links.
        val nationwideServicesText = viewModel.buildServicesText()
        val sb: Spannable =
            Spannable.Factory.getInstance().newSpannable(nationwideServicesText)
        // setting links on spannable
        for (item in viewModel.links.entries) {
            val text = item.key
            val url = item.value
            // Only the first occurrence of each label gets a span, so a label that appears twice
            // is linked only in its first place.
            val start = nationwideServicesText.indexOf(text, startIndex = 0, ignoreCase = false)
            // Each span captures its own url, so a click opens the link for that label only.
            val span = LinkSpan(requireContext()) { view ->
                view.context.launchChromeTab(url)
            }
            sb.setSpan(
                span,
                start,
                start + text.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        binding.txtNationwideServices.text = sb
        // Called after the spanned text is assigned, so the link spans are already in place.
        binding.txtNationwideServices.setupLinksAndRemoveUnderline(underline = false)

    }
}
