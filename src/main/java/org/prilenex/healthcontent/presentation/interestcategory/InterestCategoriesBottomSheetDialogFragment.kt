/*
 * The interest category picker as a bottom sheet. It draws InterestCategoriesViewModel's state,
 * closes itself on the view model's first outcome and hands that outcome to the activity's
 * HealthContentMainViewModel; swiping the sheet away counts as dismissing it.
 */
package org.prilenex.healthcontent.presentation.interestcategory

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.prilenex.coreui.theme.ProvAppTheme
import org.prilenex.healthcontent.HealthContentMainViewModel
import org.prilenex.healthcontent.KoinAware

class InterestCategoriesBottomSheetDialogFragment : BottomSheetDialogFragment(), KoinAware {

    /**
     * The enum is read back as a Serializable; the cast throws if the argument is missing.
     */
    private val entryPoint by lazy { requireArguments().getSerializable(ARG_ENTRY_POINT) as InterestEntryPoint }
    private val viewModel: InterestCategoriesViewModel by viewModel { parametersOf(entryPoint) }
    private val mainViewModel: HealthContentMainViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                ProvAppTheme {
                    // effectHandler supplies the state drawn here; events go to onEvent.
                    val state by viewModel.effectHandler.collectAsState()
                    InterestCategoriesScreen(state, viewModel::onEvent)
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses the fragment's lifecycleScope with no repeatOnLifecycle, so collection runs from
        // view creation until the fragment is destroyed, whatever the lifecycle state.
        lifecycleScope.launch {
            viewModel.eventFlow.collect { event ->
                mainViewModel.onInterestEvent(event)
                // Each event is handed to the activity's view model first, then the sheet closes.
                // dismissAllowingStateLoss does not throw if the state has already been saved.
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Called when the dialog is cancelled, which covers a swipe down, a back press or a tap
     * outside the sheet. All of these are sent as Dismissed with source "swipe".
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onEvent(InterestCategoryEvent.Dismissed(SOURCE_SWIPE))
    }

    companion object {
        private const val ARG_ENTRY_POINT = "entry_point"
        /**
         * The one source string used for every cancellation that onCancel reports.
         */
        private const val SOURCE_SWIPE = "swipe"

        fun newInstance(entryPoint: InterestEntryPoint) =
            InterestCategoriesBottomSheetDialogFragment().apply { arguments = bundleOf(ARG_ENTRY_POINT to entryPoint) }
    }
}
