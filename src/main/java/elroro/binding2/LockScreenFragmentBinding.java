/*
 * Abstract binding for the lock screen layout: it holds the six views from bx_fragment_lockscreen
 * and a bindable WelcomeBackViewModel, leaving setViewModel and the rebind work to a subclass. Its
 * inflate path takes the binding component from BindingComponentProvider instead of the library
 * default.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.databinding.BindingComponentProvider;
import elroro.welcome.WelcomeBackViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class LockScreenFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ThemedButton themedButton;

  @NonNull
  public final TextView titleText;

  @Bindable
  public WelcomeBackViewModel viewModel;

  /**
   * Parameter order differs from field order; a subclass must pass button, title, container,
   * progress bar, logo, subtitle in this sequence.
   */
  public LockScreenFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemedButton themedButton, TextView titleText, LinearLayout container, ProgressBar progressBar,
      ImageView logo, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.themedButton = themedButton;
    this.titleText = titleText;
    this.container = container;
    this.progressBar = progressBar;
    this.logo = logo;
    this.subtitle = subtitle;
  }

  public abstract void setViewModel(@Nullable WelcomeBackViewModel viewModel);

  @NonNull
  public static LockScreenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Adapters resolved during inflation come from the component BindingComponentProvider
    // supplies.
    return inflateWithBindingComponent(inflater, BindingComponentProvider.getComponent());
  }

  @Deprecated
  @NonNull
  public static LockScreenFragmentBinding inflateWithBindingComponent(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Inflated detached with no parent, so the caller attaches the root view.
    return (LockScreenFragmentBinding)ViewDataBinding.<LockScreenFragmentBinding>inflateInternal(inflater, R.layout.bx_fragment_lockscreen, null, false, _bindingComponent);
  }
}
