/*
 * Holds typed references to the eight views of the elroro_tytocare_explanation layout and to its
 * TytoCareViewModel variable, plus static factories that inflate the layout or wrap an inflated
 * root. Each factory passes this layout id to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, which build the concrete subclass. View fields are final and set once in
 * the constructor, while the view model is supplied later through setViewModel.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;

/**
 * View handles for the elroro_tytocare_explanation layout. Only the help container and the
 * more-info link receive bound values; the other views are exposed for direct use.
 */
public abstract class ElroroTytocareExplanationBinding extends androidx.databinding.ViewDataBinding {
  /**
   * The subclass hides this container when the view model's information link is an empty string
   * and shows it otherwise.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayoutTytoCareHelpContainer;

  @NonNull
  public final android.widget.ImageView imgInfo;

  @NonNull
  public final android.widget.TextView txt5GHzNetworksNotSupported;

  @NonNull
  public final android.widget.TextView txtForMoreInformation;

  /**
   * Receives the view model's information link text on each bind done by the subclass.
   */
  @NonNull
  public final android.widget.TextView txtMoreInfoLink;

  @NonNull
  public final android.widget.TextView txtTytoCareDescription1;

  @NonNull
  public final android.widget.TextView txtTytoCareDescription2;

  @NonNull
  public final android.widget.TextView txtTytoCareDescription3;

  /**
   * Last model given to setViewModel, possibly null; getViewModel returns it unchanged.
   */
  @Bindable
  public org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel mViewModel;

  /**
   * The views are already located in the inflated tree; they are stored by parameter position, so
   * callers must pass them in exactly this order.
   */
  public ElroroTytocareExplanationBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout constraintLayoutTytoCareHelpContainer,
        ImageView imgInfo, TextView txt5GHzNetworksNotSupported, TextView txtForMoreInformation,
        TextView txtMoreInfoLink, TextView txtTytoCareDescription1, TextView txtTytoCareDescription2,
        TextView txtTytoCareDescription3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayoutTytoCareHelpContainer = constraintLayoutTytoCareHelpContainer;
    this.imgInfo = imgInfo;
    this.txt5GHzNetworksNotSupported = txt5GHzNetworksNotSupported;
    this.txtForMoreInformation = txtForMoreInformation;
    this.txtMoreInfoLink = txtMoreInfoLink;
    this.txtTytoCareDescription1 = txtTytoCareDescription1;
    this.txtTytoCareDescription2 = txtTytoCareDescription2;
    this.txtTytoCareDescription3 = txtTytoCareDescription3;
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
   * Uses the default binding component; with attachToRoot false the parent only lends layout
   * parameters.
   */
  @NonNull
  public static ElroroTytocareExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElroroTytocareExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ElroroTytocareExplanationBinding>inflateInternal(inflater, R.layout.elroro_tytocare_explanation, root, attachToRoot, bindingComponent);
  }

  /**
   * No parent is passed, so the root is neither attached nor given layout parameters from a
   * container.
   */
  @NonNull
  public static ElroroTytocareExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ElroroTytocareExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ElroroTytocareExplanationBinding>inflateInternal(inflater, R.layout.elroro_tytocare_explanation, null, false, bindingComponent);
  }

  /**
   * Uses the default binding component; the view has to satisfy the same condition as the
   * two-argument form.
   */
  public static ElroroTytocareExplanationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElroroTytocareExplanationBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must be the root of an inflated elroro_tytocare_explanation. The result is cast to
    // this type.
    return (ElroroTytocareExplanationBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.elroro_tytocare_explanation);
  }
}
