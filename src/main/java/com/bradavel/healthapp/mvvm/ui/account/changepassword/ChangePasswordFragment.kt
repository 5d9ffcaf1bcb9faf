/*
 * Shows the change-password screen and connects it to a ChangePasswordViewModel that it takes from
 * the AppScopes.ProfileFragment component scope. When the view is created, onCreateView logs an
 * analytics view event, inflates the binding, sets the toolbar state and installs a listener on
 * the view model. The listener turns a submission's result into an alert dialog. After a success,
 * tapping OK pops the navigation back stack. onDestroy closes the component scope that supplied
 * the view model.
 */
package com.bradavel.healthapp.mvvm.ui.account.changepassword

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bradavel.analytics.AnalyticClient
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.app.setup.AuthViewModel
import elroro.binding2.ChangePasswordBinding
import elroro.dialogs.getComponentScope
import elroro.dialogs.showAlertDialog
import elroro.events.ProfileView
import elroro.logging3.LogManager
import elroro.signin.ListStateProvider
import kotlin.LazyThreadSafetyMode
import org.elroro.featureflag.R as FeatureFlagR
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R

/**
 * The Fragment which displays the Change Password screen
 */
class ChangePasswordFragment : Fragment(), ListStateProvider {
    /**
     * Resolved on first access, which is the binding setup in onCreateView, not at construction.
     */
    private val viewModel: ChangePasswordViewModel by lazy {
        getComponentScope(AppScopes.ProfileFragment).get()
    }

    private val analyticClient: AnalyticClient by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val toolbarController: AuthViewModel by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewDataBinding: ChangePasswordBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        analyticClient.log(ProfileView.ChangePasswordView())
        viewDataBinding = ChangePasswordBinding.inflate(inflater, container, false).also {
            it.viewModel = viewModel
            // Without a lifecycle owner, data binding would not observe the view model's LiveData
            // fields, so error texts and the loading state would not refresh in the layout.
            it.lifecycleOwner = viewLifecycleOwner
        }
        configureToolbar()
        bindViewModel()
        LogManager.getInstance().logMessage("ChangePasswordFragment view created.")

        return viewDataBinding.root
    }

    override fun onDestroy() {
        // Closed before super.onDestroy, so the scope ends with the fragment itself rather than
        // with its view.
        getComponentScope(AppScopes.ProfileFragment).close()
        super.onDestroy()
    }

    @SuppressLint("FragmentLiveDataObserve")
    private fun bindViewModel() {
        // Runs on every view creation, so a recreated view starts with the loading flag cleared.
        viewModel.isLoading.value = false
        // Replaces any earlier listener. The view model keeps this object, which captures the
        // fragment, until it is replaced.
        viewModel.listener = object : ChangePasswordViewModel.Listener {
            override fun onFailure(message: String?) {
                analyticClient.log(ProfileView.PasswordResetErrorView())
                LogManager.getInstance().logError(message = "ChangePasswordFragment: Password Change failed. Response message: $message")
                // A null server message falls back to the generic text. If the fragment has no
                // activity, no dialog is shown.
                val errorMessage = message ?: activity?.getString(R.string.error_unexpected_message)
                activity?.apply {
                    showAlertDialog(
                        title = this@ChangePasswordFragment.activity?.getString(R.string.bx_change_password_error),
                        message = errorMessage,
                    )
                }
            }

            override fun onSuccess() {
                LogManager.getInstance().logMessage("ChangePasswordFragment: Password Change succeeded")
                analyticClient.log(ProfileView.PasswordResetSuccessView())
                activity?.apply {
                    showAlertDialog(
                        message = this@ChangePasswordFragment.getString(R.string.bx_change_password_success),
                        positiveCaption = this@ChangePasswordFragment.getString(FeatureFlagR.string.ok),
                        positiveAction = {
                            this@ChangePasswordFragment.findNavController().popBackStack()
                        },
                    )
                }
            }
        }
    }

    private fun configureToolbar() {
        toolbarController.visible = true
        toolbarController.loading = true
        toolbarController.message = getString(R.string.change_your_password)
    }

    /**
     * Always returns true.
     */
    override fun hasMore(): Boolean = true

    /**
     * Returns a string resource id, not a computed count.
     */
    override fun getCount(): Int = R.string.bx_navigation_to_home_confirmation_from_change_your_password_page
}
