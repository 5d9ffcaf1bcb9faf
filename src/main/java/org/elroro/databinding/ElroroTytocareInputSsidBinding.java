/*
 * Declares the abstract binding for the Wi-Fi name input screen of the TytoCare flow. The concrete
 * subclass supplies setViewModel, and the static factories here either inflate
 * elroro_tytocare_input_ssid or attach to a view already inflated from it. Each overload without a
 * component fills in DataBindingUtil's default component and hands off to a deprecated overload,
 * which does the actual inflate or bind and casts the result.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;

/**
 * Binding for the elroro_tytocare_input_ssid layout. It exposes the layout's views as final
 * fields and holds the TytoCareViewModel that is bound to them.
 */
public abstract class ElroroTytocareInputSsidBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from a view the subclass maps out of the layout; the same holds
   * for the four view fields below.
   */
  public final ImageView imgInfo;

  public final TextInputLayout textInputLayoutTytoCareWifiSSID;

  public final TextView txt5GHzNetworksNotSupported;

  public final TextView txtTytoCareEnterWifiName;

  public final TextInputEditText tytoCareInputWifiSSID;

  /**
   * Left null by the constructor; the subclass's setViewModel assigns it, and getViewModel returns
   * it unchanged.
   */
  public TytoCareViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable objects this binding can watch; the
   * subclass passes 1, the slot for the view model.
   */
  public ElroroTytocareInputSsidBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgInfo, TextInputLayout textInputLayoutTytoCareWifiSSID,
      TextView txt5GHzNetworksNotSupported, TextView txtTytoCareEnterWifiName,
      TextInputEditText tytoCareInputWifiSSID) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgInfo = imgInfo;
    this.textInputLayoutTytoCareWifiSSID = textInputLayoutTytoCareWifiSSID;
    this.txt5GHzNetworksNotSupported = txt5GHzNetworksNotSupported;
    this.txtTytoCareEnterWifiName = txtTytoCareEnterWifiName;
    this.tytoCareInputWifiSSID = tytoCareInputWifiSSID;
  }

  public abstract void setViewModel(TytoCareViewModel viewModel);

  public TytoCareViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates without a parent, so the caller must attach the returned root itself.
   */
  public static ElroroTytocareInputSsidBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElroroTytocareInputSsidBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ElroroTytocareInputSsidBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.elroro_tytocare_input_ssid, null, false, component);
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the view is not added to it.
   */
  public static ElroroTytocareInputSsidBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElroroTytocareInputSsidBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ElroroTytocareInputSsidBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.elroro_tytocare_input_ssid, root, attachToRoot, component);
  }

  /**
   * For a view that was already inflated from this layout.
   */
  public static ElroroTytocareInputSsidBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElroroTytocareInputSsidBinding bind(View view,
      Object component) {
    // The cast holds only for a view inflated from elroro_tytocare_input_ssid.
    return (ElroroTytocareInputSsidBinding) ViewDataBinding.bind(component, view, R.layout.elroro_tytocare_input_ssid);
  }
}
