/*
 * Binds the network reconnection dialog layout, exposing its title and message texts, a progress
 * spinner and a cancel text view, and holds a NetworkReconnectionDialogViewModel. Instances come
 * from the inflate or bind factories, all tied to R.layout.layout_reconnection_dialog. The
 * concrete subclass decides what setViewModel does with the model.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.NetworkReconnectionDialogViewModel;

public abstract class LayoutReconnectionDialogBinding extends ViewDataBinding {
  public final TextView btnElroRoReconnectingDialogCancelLink;

  public final ProgressBar spinnerElroRoNetworkReconnection;

  public final TextView txtElroRoReconnectingDialogMessage;

  public final TextView txtElroRoReconnectingDialogTitle;

  /**
   * Set by the subclass's setViewModel and read back through getViewModel; null before any
   * assignment.
   */
  public NetworkReconnectionDialogViewModel mViewModel;

  /**
   * The four views come in already resolved, and these final fields never change after
   * construction.
   */
  public LayoutReconnectionDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnElroRoReconnectingDialogCancelLink,
      ProgressBar spinnerElroRoNetworkReconnection, TextView txtElroRoReconnectingDialogMessage,
      TextView txtElroRoReconnectingDialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnElroRoReconnectingDialogCancelLink = btnElroRoReconnectingDialogCancelLink;
    this.spinnerElroRoNetworkReconnection = spinnerElroRoNetworkReconnection;
    this.txtElroRoReconnectingDialogMessage = txtElroRoReconnectingDialogMessage;
    this.txtElroRoReconnectingDialogTitle = txtElroRoReconnectingDialogTitle;
  }

  public abstract void setViewModel(NetworkReconnectionDialogViewModel viewModel);

  public NetworkReconnectionDialogViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with the default binding component; when attachToRoot is true the inflated view is
   * added to root.
   */
  public static LayoutReconnectionDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutReconnectionDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<LayoutReconnectionDialogBinding>inflateInternal(inflater, R.layout.layout_reconnection_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates detached, passing a null parent and false to inflateInternal.
   */
  public static LayoutReconnectionDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutReconnectionDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<LayoutReconnectionDialogBinding>inflateInternal(inflater, R.layout.layout_reconnection_dialog, null, false, component);
  }

  public static LayoutReconnectionDialogBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing view inflated from this layout instead of creating a new one.
   */
  @Deprecated
  public static LayoutReconnectionDialogBinding bind(View view, Object component) {
    return (LayoutReconnectionDialogBinding)bind(component, view, R.layout.layout_reconnection_dialog);
  }
}
