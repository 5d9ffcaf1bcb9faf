/*
 * Declares the view references for the change-password screen: three password inputs, each paired
 * with its TextInputLayout, a submit button, a progress bar and an error text view, plus a view
 * model slot. Subclasses must implement setViewModel. The constructor only stores the views it is
 * given. Inflation goes through the two inflate methods; the shorter one supplies the default
 * binding component, and both end in inflateInternal with fragment_change_password.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bradavel.dashboardbasemodule.utils.ThemedButton;
import com.bradavel.healthapp.mvvm.ui.account.changepassword.ChangePasswordViewModel;

import elroro.databinding.BindingComponentProvider;

import providence.nassau.mobile.providencehealth.R;

public abstract class ChangePasswordBinding extends ViewDataBinding {
  @NonNull
  public final ThemedButton submitButton;

  @NonNull
  public final TextInputEditText currentPasswordInput;

  @NonNull
  public final TextInputLayout currentPasswordLayout;

  @NonNull
  public final TextInputEditText newPasswordInput;

  @NonNull
  public final TextInputLayout newPasswordLayout;

  @NonNull
  public final TextInputEditText confirmPasswordInput;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView errorText;

  /**
   * Assigning this public field directly skips setViewModel, the abstract setter that subclasses
   * supply.
   */
  public ChangePasswordViewModel viewModel;

  public ChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemedButton submitButton, TextInputEditText currentPasswordInput,
      TextInputLayout currentPasswordLayout, TextInputEditText newPasswordInput,
      TextInputLayout newPasswordLayout, TextInputEditText confirmPasswordInput,
      TextInputLayout confirmPasswordLayout, ProgressBar progressBar, TextView errorText) {
    // The superclass receives the binding component, the root view and the count of observed local
    // fields; each view field is final and is set once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.currentPasswordInput = currentPasswordInput;
    this.currentPasswordLayout = currentPasswordLayout;
    this.newPasswordInput = newPasswordInput;
    this.newPasswordLayout = newPasswordLayout;
    this.confirmPasswordInput = confirmPasswordInput;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.progressBar = progressBar;
    this.errorText = errorText;
  }

  public abstract void setViewModel(@Nullable ChangePasswordViewModel viewModel);

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, BindingComponentProvider.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChangePasswordBinding>inflateInternal(inflater, R.layout.fragment_change_password, root, attachToRoot, component);
  }
}
