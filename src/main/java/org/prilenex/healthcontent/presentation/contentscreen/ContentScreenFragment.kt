/*
 * Hosts the content screen of one view mode: draws ContentScreenViewModel's state in Compose and
 * hands the view model's effects to the activity's HealthContentMainViewModel for navigation.
 */
package org.prilenex.healthcontent.presentation.contentscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class ContentScreenFragment : Fragment(), KoinAware {

    /**
     * Read on first access, after newInstance has set the arguments; requireNotNull throws if the
     * view mode is missing from them.
     */
    private val viewMode: ContentViewMode by lazy {
        requireNotNull(requireArguments().getParcelable(ARG_VIEW_MODE))
    }
    /**
     * parametersOf hands the view mode to the Koin definition, so each fragment gets a view model
     * built for its own mode.
     */
    private val viewModel: ContentScreenViewModel by viewModel { parametersOf(viewMode) }
    /**
     * Scoped to the activity, so every fragment of the activity reaches the same instance, which
     * performs the navigation.
     */
    private val mainViewModel: HealthContentMainViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // controller supplies the state the screen draws, and handleEvent receives every user
            // event the screen sends.
            setContent { ProvAppTheme { ContentScreen(viewModel.controller, viewModel::handleEvent) } }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED. The collection is cancelled on
            // stop and started again on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each value from uiState goes to the activity's view model unchanged; this
                // fragment navigates nowhere itself.
                viewModel.uiState.collect { effect -> mainViewModel.onContentEvent(effect) }
            }
        }
    }

    companion object {
        private const val ARG_VIEW_MODE = "view_mode"

        /**
         * The view mode is stored as a Parcelable under ARG_VIEW_MODE, which is where the lazy
         * viewMode reads it back.
         */
        fun newInstance(viewMode: ContentViewMode) =
            ContentScreenFragment().apply { arguments = bundleOf(ARG_VIEW_MODE to viewMode) }
    }
}
