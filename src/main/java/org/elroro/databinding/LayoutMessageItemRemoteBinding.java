/*
 * Binds the remote message item layout to a MessageItemViewModel, exposing its three text views as
 * fields and holding the current view model. Callers get an instance through the inflate or bind
 * factories, which all resolve to R.layout.layout_message_item_remote. The concrete subclass
 * supplies setViewModel and the logic that writes the texts.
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

public abstract class LayoutMessageItemRemoteBinding extends ViewDataBinding {
  public final TextView textViewMessage;

  public final TextView textViewName;

  public final TextView textViewTime;

  /**
   * Current view model, written by the subclass's setViewModel and returned by getViewModel; null
   * until one is set.
   */
  public MessageItemViewModel mViewModel;

  /**
   * The views arrive already located by the subclass, and the local field count sets how many
   * observable slots the base class tracks.
   */
  public LayoutMessageItemRemoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textViewMessage, TextView textViewName, TextView textViewTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewMessage = textViewMessage;
    this.textViewName = textViewName;
    this.textViewTime = textViewTime;
  }

  public abstract void setViewModel(MessageItemViewModel viewModel);

  public MessageItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component; with attachToRoot false the root only supplies layout
   * parameters.
   */
  public static LayoutMessageItemRemoteBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMessageItemRemoteBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<LayoutMessageItemRemoteBinding>inflateInternal(inflater, R.layout.layout_message_item_remote, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new root gets no layout parameters from a container.
   */
  public static LayoutMessageItemRemoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMessageItemRemoteBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<LayoutMessageItemRemoteBinding>inflateInternal(inflater, R.layout.layout_message_item_remote, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than inflating a new one.
   */
  public static LayoutMessageItemRemoteBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMessageItemRemoteBinding bind(View view, Object component) {
    return (LayoutMessageItemRemoteBinding)bind(component, view, R.layout.layout_message_item_remote);
  }
}
