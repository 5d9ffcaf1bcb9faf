/*
 * Holds typed references to the four views of the elroro_tytocare_button_layout layout and to its
 * TytoCareViewModel variable, and offers static factories that either inflate the layout or wrap
 * an already inflated root. Each factory passes this layout id to ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind, which build the concrete subclass. The view fields are final and set
 * once in the constructor. The view model arrives later through setTytoCareViewModel.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;

/**
 * View handles for the elroro_tytocare_button_layout layout. The concrete subclass fills them in
 * and binds the view model to them.
 */
public abstract class ElroroTytocareButtonLayoutBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Root LinearLayout of the layout; the concrete subclass shows or hides it from the view model's
   * tytoEnabled value.
   */
  @NonNull
  public final android.widget.LinearLayout constraintLayoutTytoCareContainer;

  @NonNull
  public final android.widget.ImageView imgTytoCare;

  @NonNull
  public final android.widget.TextView txtAddTytoDevice;

  /**
   * Last model given to setTytoCareViewModel, possibly null; getTytoCareViewModel returns it as
   * is, and the subclass reads it when binding.
   */
  @Bindable
  public org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel mTytoCareViewModel;

  @NonNull
  public final android.widget.RelativeLayout tytoCareIconContainer;

  /**
   * The views are already found in the inflated tree, so they are only stored here;
   * _localFieldCount is the number of observable slots the base class tracks.
   */
  public ElroroTytocareButtonLayoutBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout constraintLayoutTytoCareContainer,
        ImageView imgTytoCare, TextView txtAddTytoDevice, RelativeLayout tytoCareIconContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayoutTytoCareContainer = constraintLayoutTytoCareContainer;
    this.imgTytoCare = imgTytoCare;
    this.txtAddTytoDevice = txtAddTytoDevice;
    this.tytoCareIconContainer = tytoCareIconContainer;
  }

  /**
   * Implementations store the model, observe it for property changes and schedule a rebind.
   */
  public abstract void setTytoCareViewModel(@Nullable org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel tytoCareViewModel);

  @Nullable
  public org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel getTytoCareViewModel() {
    return mTytoCareViewModel;
  }

  /**
   * Uses DataBindingUtil's default binding component; with attachToRoot false the parent only
   * supplies layout parameters.
   */
  @NonNull
  public static ElroroTytocareButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElroroTytocareButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ElroroTytocareButtonLayoutBinding>inflateInternal(inflater, R.layout.elroro_tytocare_button_layout, root, attachToRoot, bindingComponent);
  }

  /**
   * No parent is given, so the returned root is not attached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ElroroTytocareButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElroroTytocareButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ElroroTytocareButtonLayoutBinding>inflateInternal(inflater, R.layout.elroro_tytocare_button_layout, null, false, bindingComponent);
  }

  /**
   * Uses the default binding component; the view must meet the same condition as in the
   * two-argument form.
   */
  public static ElroroTytocareButtonLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElroroTytocareButtonLayoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must be the root of an inflated elroro_tytocare_button_layout. The result is cast
    // to this type.
    return (ElroroTytocareButtonLayoutBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.elroro_tytocare_button_layout);
  }
}
