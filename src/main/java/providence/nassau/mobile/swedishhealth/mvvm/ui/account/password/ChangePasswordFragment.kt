/*
 * Shows the change-password screen and reports the outcome of the change. The view model is taken
 * lazily from the ProfileFragment app scope, and its first use is when onCreateView hands it to
 * the data binding. onCreateView then logs a screen view, sets up the toolbar and registers
 * callbacks with the view model. A failure logs the error and shows an error dialog. A success
 * shows a dialog whose OK button pops back to the previous destination. onDestroy closes the same
 * app scope the view model came from, so that scope must not be used after the fragment is
 * destroyed.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.account.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bradavel.analytics.AnalyticClient
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.ui.common.BookingNavigationHost
import org.koin.android.ext.android.inject
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.databinding.ChangePasswordBinding
import providence.nassau.mobile.swedishhealth.mvvm.analytics.PasswordAnalyticsEvents
import providence.nassau.mobile.swedishhealth.mvvm.exts.getAppScope
import providence.nassau.mobile.swedishhealth.mvvm.modules.AppScopes

class ChangePasswordFragment : Fragment(), BookingNavigationHost {
    // Property injection
    val viewModel: PasswordViewModel by lazy {
        getAppScope(AppScopes.ProfileFragment).get<PasswordViewModel>()
    }
    private val sdk: ToolbarController by inject()
    private val analyticClient: AnalyticClient by inject()

    // data binding
    private lateinit var viewDataBinding: ChangePasswordBinding

    /**
     * This is always true, so leaving this page for home is treated as needing confirmation, and
     * the message resource below supplies the text.
     */
    override fun confirmsNavigationToHome(): Boolean = true

    override fun navigationToHomeConfirmationMessage(): Int =
        R.string.bx_navigation_to_home_confirmation_from_change_your_password_page

    private fun setupPasswordCallbacks() {
        // Clears the loading flag each time the view is created, so a view model reused from the
        // scope does not show a loading state left over from an earlier view.
        viewModel.isLoading.value = false

        viewModel.setCallbacks(object : PasswordViewModel.Callbacks {
            override fun onFailure(message: String?) {
                analyticClient.log(PasswordAnalyticsEvents.ChangeFailed())
                AppLogger.getInstance().error(message = "ChangePasswordFragment: Password Change failed. Response message: $message")
                // A null server message falls back to a generic error string. If the fragment is
                // detached, activity is null and no dialog is shown.
                val msg = message ?: activity?.getString(R.string.error_unexpected_message)
                activity?.showMaterialDialog(
                    title = activity?.getString(R.string.bx_change_password_error),
                    message = msg,
                )
            }

            override fun onSuccess() {
                AppLogger.getInstance().info(message = "ChangePasswordFragment: Password Change succeeded")
                analyticClient.log(PasswordAnalyticsEvents.ChangeSucceeded())
                activity?.showMaterialDialog(
                    message = getString(R.string.bx_change_password_success),
                    positiveText = getString(R.string.ok),
                    positiveButtonCallback = { findNavController().popBackStack() }
                )
            }
        })
    }

    private fun configureToolbar() {
        sdk.apply {
            setToolbarVisible(true)
            setBackButtonVisible(true)
            setTitle(getString(R.string.change_your_password))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        analyticClient.log(PasswordAnalyticsEvents.ScreenViewed())
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        viewDataBinding = ChangePasswordBinding.inflate(inflater, container, false).apply {
            viewModel = this@ChangePasswordFragment.viewModel
            // Uses the view's lifecycle rather than the fragment's, so observable fields such as
            // isLoading stop updating the binding once the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }

        configureToolbar()
        setupPasswordCallbacks()

        AppLogger.getInstance().info(message = "ChangePasswordFragment view created.")

        return viewDataBinding.root
    }

    override fun onDestroy() {
        // The scope is closed before the superclass call, in onDestroy rather than onDestroyView,
        // so it survives view recreation while the fragment lives.
        getAppScope(AppScopes.ProfileFragment).close()
        super.onDestroy()
    }
}
