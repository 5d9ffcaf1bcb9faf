/*
 * Holds typed references to the five views of the elroro_tytocare_input_password layout and to its
 * TytoCareViewModel variable, along with static factories that inflate the layout or wrap an
 * inflated root. Each factory hands this layout id to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, which build the concrete subclass. View fields are final and set once in
 * the constructor, and the view model is supplied later through setViewModel.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;

/**
 * View handles for the elroro_tytocare_input_password layout. The password field is bound both
 * ways to the view model's wifiPassword.
 */
public abstract class ElroroTytocareInputPasswordBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgInfo;

  /**
   * Material container that wraps the password field below and supplies its hint and decoration.
   */
  @NonNull
  public final com.google.android.material.textfield.TextInputLayout textInputLayoutTytoCareWifiPassword;

  @NonNull
  public final android.widget.TextView txt5GHzNetworksNotSupported;

  @NonNull
  public final android.widget.TextView txtTytoCareConnectToTheNetwork;

  /**
   * Text field bound in both directions: the subclass writes the model's wifiPassword into it and
   * copies user edits back.
   */
  @NonNull
  public final com.google.android.material.textfield.TextInputEditText tytoCareInputWifiPassword;

  /**
   * Last model given to setViewModel, possibly null; the subclass reads it on each bind and on
   * each edit.
   */
  @Bindable
  public org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel mViewModel;

  /**
   * The views are already located in the inflated tree and are stored by parameter position, so
   * callers must keep this order.
   */
  public ElroroTytocareInputPasswordBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView imgInfo, TextInputLayout textInputLayoutTytoCareWifiPassword,
        TextView txt5GHzNetworksNotSupported, TextView txtTytoCareConnectToTheNetwork,
        TextInputEditText tytoCareInputWifiPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgInfo = imgInfo;
    this.textInputLayoutTytoCareWifiPassword = textInputLayoutTytoCareWifiPassword;
    this.txt5GHzNetworksNotSupported = txt5GHzNetworksNotSupported;
    this.txtTytoCareConnectToTheNetwork = txtTytoCareConnectToTheNetwork;
    this.tytoCareInputWifiPassword = tytoCareInputWifiPassword;
  }

  /**
   * Implementations observe the model, store it in mViewModel and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel viewModel);

  @Nullable
  public org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component; with attachToRoot false the parent only supplies layout
   * parameters.
   */
  @NonNull
  public static ElroroTytocareInputPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElroroTytocareInputPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ElroroTytocareInputPasswordBinding>inflateInternal(inflater, R.layout.elroro_tytocare_input_password, root, attachToRoot, bindingComponent);
  }

  /**
   * No parent is passed, so the root is not attached and gets no container layout parameters.
   */
  @NonNull
  public static ElroroTytocareInputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElroroTytocareInputPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ElroroTytocareInputPasswordBinding>inflateInternal(inflater, R.layout.elroro_tytocare_input_password, null, false, bindingComponent);
  }

  /**
   * Uses the default binding component; the view must meet the same condition as the two-argument
   * form.
   */
  public static ElroroTytocareInputPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElroroTytocareInputPasswordBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must be the root of an inflated elroro_tytocare_input_password. The result is cast
    // to this type.
    return (ElroroTytocareInputPasswordBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.elroro_tytocare_input_password);
  }
}
