/*
 * Shows the virtual visit out-of-state screen. It logs an out-of-area view event as the view is
 * inflated. It then fills a text view with a summary from a scoped presenter and turns each link
 * key found in that summary into a clickable span. The presenter comes from a component scope tied
 * to this fragment, and onDestroy closes that scope. The toolbar state, analytics client and
 * feature flag service are looked up lazily from Koin. onCreateView must run before onViewCreated,
 * because it assigns the binding that onViewCreated reads.
 */
package com.bradavel.healthapp.mvvm.ui.virtualvisit.landing.outofstate

import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.app.setup.AuthViewModel
import elroro.binding2.VirtualOutOfStateBinding
import elroro.model.SummaryModel
import elroro.dialogs.getComponentScope
import elroro.dialogs.setClickableSpan
import elroro.events.VirtualVisitView
import elroro.common.LinkSpan
import elroro.logging3.LogManager
import elroro.ui.openUrl
import org.koin.android.ext.android.getKoin
import providence.nassau.mobile.providencehealth.R

class VirtualOutOfStateFragment : Fragment() {

    /**
     * Resolved from this fragment's component scope the first time it is read, which is in
     * onViewCreated; that scope is closed in onDestroy.
     */
    private val viewModel by lazy {
        getComponentScope(this, AppScopes.VirtualOutOfStateFragment).get<SummaryModel>()
    }
    private val toolbarController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AuthViewModel>() }
    private val analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AnalyticClient>() }
    private val featureFlags by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<FeatureFlagService>() }
    private lateinit var binding: VirtualOutOfStateBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fires on every view creation, so coming back to this fragment from the back stack logs
        // the view again.
        analytics.log(VirtualVisitView.OutOfAreaView(), AnalyticDestination.CEP_AND_CUSTOMER)
        binding = VirtualOutOfStateBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        // Closes the scope that supplied viewModel before the fragment's own teardown runs.
        getComponentScope(this, AppScopes.VirtualOutOfStateFragment).close()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the layout's data binding its presenter before the summary text is set below.
        binding.setPresenter(viewModel)
        LogManager.instance.log("VirtualOutOfStateFragment: view created!")
        toolbarController.setVisible(true)
        toolbarController.setLoading(false)
        toolbarController.setMessage(getString(R.string.virtual_visit))

        with(binding) {
            var textWithLinks = viewModel.summary
            val spannableString: Spannable =
                Spannable.Factory.getInstance().newSpannable(textWithLinks)

            // Each link key found in the summary becomes a clickable span opening its URL
            viewModel.links.forEach { link ->
                val start = textWithLinks.indexOf(link.key)
                // indexOf finds only the first match, so a key that appears twice is linked once.
                // A key missing from the summary gives -1 and is skipped. For example, key "here"
                // at index 10 spans characters 10 to 14.
                if (start < 0) return@forEach
                spannableString.setSpan(
                    LinkSpan(
                        requireContext()
                    ) {
                        it.context.openUrl(link.value)
                    },
                    start,
                    start + link.key.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            txtNationwideServices.setText(spannableString)
            txtNationwideServices.setClickableSpan(underline = false)
        }
    }
}
