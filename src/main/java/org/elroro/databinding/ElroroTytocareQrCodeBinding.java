/*
 * Declares the abstract binding for the QR code layout of the TytoCare flow, exposing its image
 * and two text views; the subclass supplies setViewModel. Each factory without a component fills
 * in DataBindingUtil's default component and hands off to a deprecated overload, which inflates or
 * binds elroro_tytocare_qr_code and casts the result to this type.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;

/**
 * Binding for the elroro_tytocare_qr_code layout. It exposes the QR image, its two text views and
 * the TytoCareViewModel passed to it.
 */
public abstract class ElroroTytocareQrCodeBinding extends ViewDataBinding {
  /**
   * The three view fields are final and set once in the constructor, from the views the subclass
   * pulls out of the layout.
   */
  public final ImageView imgTytoCareQRCode;

  public final TextView txtTytoCareRegenerateCodeOnFailure;

  public final TextView txtTytoCareScanQRCode;

  /**
   * Null until setViewModel in the subclass stores one; getViewModel returns it as is.
   */
  public TytoCareViewModel mViewModel;

  /**
   * The subclass passes 1 as _localFieldCount, which gives one observable slot for the view model.
   */
  public ElroroTytocareQrCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgTytoCareQRCode,
      TextView txtTytoCareRegenerateCodeOnFailure, TextView txtTytoCareScanQRCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTytoCareQRCode = imgTytoCareQRCode;
    this.txtTytoCareRegenerateCodeOnFailure = txtTytoCareRegenerateCodeOnFailure;
    this.txtTytoCareScanQRCode = txtTytoCareScanQRCode;
  }

  public abstract void setViewModel(TytoCareViewModel viewModel);

  public TytoCareViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates without a parent; the caller adds the returned root to a view hierarchy.
   */
  public static ElroroTytocareQrCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElroroTytocareQrCodeBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ElroroTytocareQrCodeBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.elroro_tytocare_qr_code, null, false, component);
  }

  public static ElroroTytocareQrCodeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElroroTytocareQrCodeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ElroroTytocareQrCodeBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.elroro_tytocare_qr_code, root, attachToRoot, component);
  }

  /**
   * For a view already inflated from this layout.
   */
  public static ElroroTytocareQrCodeBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElroroTytocareQrCodeBinding bind(View view,
      Object component) {
    // The cast holds only for a view inflated from elroro_tytocare_qr_code.
    return (ElroroTytocareQrCodeBinding) ViewDataBinding.bind(component, view, R.layout.elroro_tytocare_qr_code);
  }
}
