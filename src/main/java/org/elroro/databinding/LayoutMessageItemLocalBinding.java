/*
 * Declares the abstract binding for layout_message_item_local, a row whose message, name and time
 * text views are driven by a MessageItemViewModel; the subclass supplies setViewModel. The
 * factories without a component fill in DataBindingUtil's default component and delegate to
 * deprecated overloads that inflate or bind that layout and cast the result.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel;

/**
 * Holds the three text views as final fields set once in the constructor, plus the view model that
 * the subclass stores.
 */
public abstract class LayoutMessageItemLocalBinding extends ViewDataBinding {
  public final TextView textViewMessage;

  public final TextView textViewName;

  public final TextView textViewTime;

  /**
   * Null until the subclass's setViewModel assigns it.
   */
  public MessageItemViewModel mViewModel;

  public LayoutMessageItemLocalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textViewMessage, TextView textViewName, TextView textViewTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewMessage = textViewMessage;
    this.textViewName = textViewName;
    this.textViewTime = textViewTime;
  }

  public abstract void setViewModel(MessageItemViewModel viewModel);

  public MessageItemViewModel getViewModel() {
    return mViewModel;
  }

  public static LayoutMessageItemLocalBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMessageItemLocalBinding inflate(LayoutInflater inflater,
      Object component) {
    return (LayoutMessageItemLocalBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.layout_message_item_local, null, false, component);
  }

  /**
   * root and attachToRoot go straight to the inflater, so the row joins root only when
   * attachToRoot is true.
   */
  public static LayoutMessageItemLocalBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMessageItemLocalBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (LayoutMessageItemLocalBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.layout_message_item_local, root, attachToRoot, component);
  }

  public static LayoutMessageItemLocalBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMessageItemLocalBinding bind(View view,
      Object component) {
    // The cast holds only for a view inflated from layout_message_item_local.
    return (LayoutMessageItemLocalBinding) ViewDataBinding.bind(component, view, R.layout.layout_message_item_local);
  }
}
