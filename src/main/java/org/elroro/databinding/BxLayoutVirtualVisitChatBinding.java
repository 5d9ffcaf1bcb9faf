/*
 * Declares the typed view holder for the chat layout: final references to its toolbar, back
 * button, message list, typing label, input field and send button, plus a slot for the chat view
 * model. Instances come from inflate, which creates the layout from
 * R.layout.bx_layout_virtual_visit_chat, or from bind, which wraps a view already inflated from
 * it. Both delegate to ViewDataBinding with the default binding component unless one is passed,
 * and setting the model is left abstract for the concrete binding.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.VirtualVisitChatViewModel;

public abstract class BxLayoutVirtualVisitChatBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final EditText chatInput;

  @NonNull
  public final RecyclerView chatMessageRecyclerView;

  @NonNull
  public final TextView chatTypingState;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView txtToolbarTitle;

  /**
   * Holds the model last given to setViewModel; it is null until then.
   */
  public VirtualVisitChatViewModel mViewModel;

  /**
   * Only stores the views, so the caller must pass each one in the position of its matching field.
   */
  public BxLayoutVirtualVisitChatBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnBack, Button buttonSend, LinearLayout chatContainer,
      EditText chatInput, RecyclerView chatMessageRecyclerView, TextView chatTypingState,
      ConstraintLayout toolbar, TextView txtToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.buttonSend = buttonSend;
    this.chatContainer = chatContainer;
    this.chatInput = chatInput;
    this.chatMessageRecyclerView = chatMessageRecyclerView;
    this.chatTypingState = chatTypingState;
    this.toolbar = toolbar;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  /**
   * Abstract so the subclass can observe the model and schedule a refresh; null is accepted.
   */
  public abstract void setViewModel(@Nullable VirtualVisitChatViewModel viewModel);

  @Nullable
  public VirtualVisitChatViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates under root, attaching only when attachToRoot is true, with the default binding
   * component.
   */
  @NonNull
  public static BxLayoutVirtualVisitChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the caller must attach the returned root to a view tree.
   */
  @NonNull
  public static BxLayoutVirtualVisitChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BxLayoutVirtualVisitChatBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    return (BxLayoutVirtualVisitChatBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bx_layout_virtual_visit_chat, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static BxLayoutVirtualVisitChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // Every inflate overload reaches this call; the layout id ties the result to this binding
    // type.
    return (BxLayoutVirtualVisitChatBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bx_layout_virtual_visit_chat, root, attachToRoot, bindingComponent);
  }

  /**
   * Wraps an existing view from this layout instead of inflating a new one.
   */
  public static BxLayoutVirtualVisitChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BxLayoutVirtualVisitChatBinding bind(@NonNull View view, Object bindingComponent) {
    return (BxLayoutVirtualVisitChatBinding)bind(bindingComponent, view, R.layout.bx_layout_virtual_visit_chat);
  }
}
