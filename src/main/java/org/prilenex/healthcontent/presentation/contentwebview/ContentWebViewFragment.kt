/*
 * Shows one content item's page (HealthContentWebView) and, when the user closes it, tells
 * HealthContentMainViewModel to go back.
 */
package org.prilenex.healthcontent.presentation.contentwebview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.prilenex.coreui.theme.ProvAppTheme
import org.prilenex.healthcontent.HealthContentMainViewModel
import org.prilenex.healthcontent.KoinAware
import org.prilenex.healthcontent.domain.model.ContentItem

class ContentWebViewFragment : Fragment(), KoinAware {

    /**
     * bundleOf stores the enum as a Serializable; the cast throws if the argument is missing or of
     * another type.
     */
    private val entryPoint by lazy {
        requireArguments().getSerializable(ARG_ENTRY_POINT) as HealthContentWebViewEntryPoint
    }
    /**
     * requireNotNull throws if no item was put under ARG_CONTENT.
     */
    private val contentItem: ContentItem by lazy { requireNotNull(requireArguments().getParcelable(ARG_CONTENT)) }
    /**
     * The entry point goes to the view model through parametersOf, so it is known when the view
     * model is built.
     */
    private val viewModel: ContentWebViewModel by viewModel { parametersOf(entryPoint) }
    private val mainViewModel: HealthContentMainViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                ProvAppTheme {
                    val state by viewModel.stateFlow.collectAsState()
                    // The screen draws the collected state and sends top bar clicks and other
                    // events through two separate view model callbacks.
                    HealthContentWebView(state, viewModel::onTopBarEvent, viewModel::dispatchEvent)
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs each time a view is created, including when the fragment comes back from the back
        // stack with a new view, so showContent can be called more than once for the same item.
        viewModel.showContent(contentItem)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collects only while the view is STARTED. Dismiss is the only effect, so the when
                // covers every case; it is passed on as BackPressed rather than popping the
                // fragment here.
                viewModel.eventFlow.collect { effect ->
                    when (effect) {
                        ContentWebViewEffect.Dismiss -> mainViewModel.onWebViewEvent(HealthContentWebViewEvent.BackPressed)
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_ENTRY_POINT = "entry_point"
        private const val ARG_CONTENT = "content_item"

        /**
         * Both values go into the arguments bundle under the keys that entryPoint and contentItem
         * read back.
         */
        fun newInstance(source: HealthContentWebViewEntryPoint, contentItem: ContentItem) =
            ContentWebViewFragment().apply { arguments = bundleOf(ARG_ENTRY_POINT to source, ARG_CONTENT to contentItem) }
    }
}
