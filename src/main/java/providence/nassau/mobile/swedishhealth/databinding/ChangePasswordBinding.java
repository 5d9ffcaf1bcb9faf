// Binding for fragment_change_password: the three password fields, the requirements text, the
// error, the submit button and the spinner, with the change-password view model as its variable.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import providence.nassau.mobile.providencehealth.R;
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.password.PasswordViewModel;

/**
 * Holds the views, which are fixed at construction, and the view model in mViewModel. Storing the
 * view model and registering its values is left to the implementation's setViewModel.
 */
public abstract class ChangePasswordBinding extends ViewDataBinding {
    public final EditText currentPasswordInput;
    public final EditText newPasswordInput;
    public final TextView passwordRequirements;
    public final EditText confirmPasswordInput;
    public final TextView passwordError;
    /**
     * Clicking it calls validateAndSubmit on the view model, and it is disabled while loading is
     * true.
     */
    public final Button btnChangePassword;
    /**
     * Shown only while the view model's loading value is true.
     */
    public final ProgressBar changePasswordLoading;

    /**
     * Null until setViewModel is called. While it is null, the implementation binds nothing and
     * ignores clicks and typing.
     */
    protected PasswordViewModel mViewModel;

    protected ChangePasswordBinding(Object bindingComponent, View root, int localFieldCount,
            EditText currentPasswordInput, EditText newPasswordInput, TextView passwordRequirements,
            EditText confirmPasswordInput, TextView passwordError, Button btnChangePassword,
            ProgressBar changePasswordLoading) {
        super(bindingComponent, root, localFieldCount);
        this.currentPasswordInput = currentPasswordInput;
        this.newPasswordInput = newPasswordInput;
        this.passwordRequirements = passwordRequirements;
        this.confirmPasswordInput = confirmPasswordInput;
        this.passwordError = passwordError;
        this.btnChangePassword = btnChangePassword;
        this.changePasswordLoading = changePasswordLoading;
    }

    /**
     * Implementations store the view model and schedule a rebind.
     */
    public abstract void setViewModel(PasswordViewModel viewModel);

    public PasswordViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * DataBindingUtil returns the binding class that matches fragment_change_password. With
     * attachToRoot false, root only supplies layout parameters, and the caller adds the view
     * itself.
     */
    public static ChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_change_password, root, attachToRoot);
    }
}
