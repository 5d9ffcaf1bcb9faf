/*
 * Declares the abstract binding for the TytoCare loading layout, which holds a single progress
 * bar; the subclass supplies setViewModel. The inflate and bind factories share one pattern: the
 * overloads without a component fill in DataBindingUtil's default component and delegate to the
 * deprecated overloads, which inflate or bind elroro_tytocare_loading and cast the result.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;

/**
 * Binding for the elroro_tytocare_loading layout. It exposes the progress bar and holds the
 * TytoCareViewModel passed to it.
 */
public abstract class ElroroTytocareLoadingBinding extends ViewDataBinding {
  /**
   * Final and assigned only in the constructor, from the view the subclass maps out of the layout.
   */
  public final ProgressBar progressBarTytoCare;

  /**
   * Null until the subclass's setViewModel stores a value; getViewModel returns it unchanged.
   */
  public TytoCareViewModel mViewModel;

  public ElroroTytocareLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBarTytoCare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBarTytoCare = progressBarTytoCare;
  }

  public abstract void setViewModel(TytoCareViewModel viewModel);

  public TytoCareViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with no parent and does not attach the result.
   */
  public static ElroroTytocareLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElroroTytocareLoadingBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ElroroTytocareLoadingBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.elroro_tytocare_loading, null, false, component);
  }

  /**
   * Passes root and attachToRoot through to the inflater, so the view joins root only when
   * attachToRoot is true.
   */
  public static ElroroTytocareLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElroroTytocareLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ElroroTytocareLoadingBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.elroro_tytocare_loading, root, attachToRoot, component);
  }

  public static ElroroTytocareLoadingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElroroTytocareLoadingBinding bind(View view,
      Object component) {
    // The cast holds only for a view inflated from elroro_tytocare_loading.
    return (ElroroTytocareLoadingBinding) ViewDataBinding.bind(component, view, R.layout.elroro_tytocare_loading);
  }
}
