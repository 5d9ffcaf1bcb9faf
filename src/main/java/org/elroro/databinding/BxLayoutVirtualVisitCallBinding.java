/*
 * Declares the typed view holder for the video call layout: one final reference per view that has
 * an id or a binding, plus slots for the two view models the layout reads. Callers get an instance
 * through inflate, which creates the layout, or bind, which wraps a view already inflated from it.
 * Both hand the work to ViewDataBinding with R.layout.bx_layout_virtual_visit_call and the default
 * binding component unless one is given. The setters are abstract, so the concrete binding decides
 * how a new view model is observed and when views refresh; the getters here only return the stored
 * reference.
 */
package org.elroro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.VirtualVisitCallViewModel;

/**
 * Field storage and the static factories live here and binding logic lives in a subclass; every
 * view field is final, so it is assigned once in the constructor and never replaced.
 */
public abstract class BxLayoutVirtualVisitCallBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnCollapseImg;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final AppCompatImageView cameraButtonIcon;

  @NonNull
  public final RelativeLayout cameraConference;

  @NonNull
  public final LinearLayout chatConference;

  @NonNull
  public final AppCompatImageView chatImage;

  @NonNull
  public final LinearLayout constraintLayoutTytoCareButtonConference;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout expandCollapseLocal;

  @NonNull
  public final LinearLayout hangupConference;

  @NonNull
  public final AppCompatImageView hangupImage;

  @NonNull
  public final RelativeLayout imageSwitchCamera;

  @NonNull
  public final ToggleButton imageSwitchCameraButton;

  @NonNull
  public final AppCompatImageView imageSwitchCameraIcon;

  @NonNull
  public final ImageView imageTytoCareConference;

  @NonNull
  public final FrameLayout messageContainer;

  @NonNull
  public final ProgressBar messageProgressBar;

  @NonNull
  public final AppCompatImageView micButtonIcon;

  @NonNull
  public final RelativeLayout micConference;

  @NonNull
  public final FrameLayout publisherVideoRenderer;

  @NonNull
  public final FrameLayout subscriberVideoRenderer;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final ToggleButton toggleButtonCamera;

  @NonNull
  public final ToggleButton toggleButtonMic;

  @NonNull
  public final TextView txtAddTytoDeviceConference;

  @NonNull
  public final RelativeLayout tytoCareIconContainerConference;

  /**
   * Holds the TytoCareViewModel last passed to setTytoCareViewModel; it is null until that call,
   * and getTytoCareViewModel returns it unchanged.
   */
  public TytoCareViewModel mTytoCareViewModel;

  /**
   * Holds the VirtualVisitCallViewModel last passed to setViewModel; it is null until then.
   */
  public VirtualVisitCallViewModel mViewModel;

  /**
   * Receives the views already located in the inflated tree, in this exact parameter order, plus
   * the number of observable slots the subclass watches. It only stores them, so a view passed in
   * the wrong position lands under the wrong field name with no error raised here.
   */
  public BxLayoutVirtualVisitCallBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView btnCollapseImg, LinearLayout buttonContainer,
      AppCompatImageView cameraButtonIcon, RelativeLayout cameraConference,
      LinearLayout chatConference, AppCompatImageView chatImage,
      LinearLayout constraintLayoutTytoCareButtonConference, ConstraintLayout container,
      RelativeLayout expandCollapseLocal, LinearLayout hangupConference,
      AppCompatImageView hangupImage, RelativeLayout imageSwitchCamera,
      ToggleButton imageSwitchCameraButton, AppCompatImageView imageSwitchCameraIcon,
      ImageView imageTytoCareConference, FrameLayout messageContainer,
      ProgressBar messageProgressBar, AppCompatImageView micButtonIcon,
      RelativeLayout micConference, FrameLayout publisherVideoRenderer,
      FrameLayout subscriberVideoRenderer, TextView textViewMessage, ToggleButton toggleButtonCamera,
      ToggleButton toggleButtonMic, TextView txtAddTytoDeviceConference,
      RelativeLayout tytoCareIconContainerConference) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCollapseImg = btnCollapseImg;
    this.buttonContainer = buttonContainer;
    this.cameraButtonIcon = cameraButtonIcon;
    this.cameraConference = cameraConference;
    this.chatConference = chatConference;
    this.chatImage = chatImage;
    this.constraintLayoutTytoCareButtonConference = constraintLayoutTytoCareButtonConference;
    this.container = container;
    this.expandCollapseLocal = expandCollapseLocal;
    this.hangupConference = hangupConference;
    this.hangupImage = hangupImage;
    this.imageSwitchCamera = imageSwitchCamera;
    this.imageSwitchCameraButton = imageSwitchCameraButton;
    this.imageSwitchCameraIcon = imageSwitchCameraIcon;
    this.imageTytoCareConference = imageTytoCareConference;
    this.messageContainer = messageContainer;
    this.messageProgressBar = messageProgressBar;
    this.micButtonIcon = micButtonIcon;
    this.micConference = micConference;
    this.publisherVideoRenderer = publisherVideoRenderer;
    this.subscriberVideoRenderer = subscriberVideoRenderer;
    this.textViewMessage = textViewMessage;
    this.toggleButtonCamera = toggleButtonCamera;
    this.toggleButtonMic = toggleButtonMic;
    this.txtAddTytoDeviceConference = txtAddTytoDeviceConference;
    this.tytoCareIconContainerConference = tytoCareIconContainerConference;
  }

  /**
   * Abstract so the subclass can start observing the new model and schedule a refresh; null is
   * accepted, and the layout then falls back to its default values.
   */
  public abstract void setViewModel(@Nullable VirtualVisitCallViewModel viewModel);

  @Nullable
  public VirtualVisitCallViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same contract as setViewModel, for the second observable variable of this layout.
   */
  public abstract void setTytoCareViewModel(@Nullable TytoCareViewModel tytoCareViewModel);

  @Nullable
  public TytoCareViewModel getTytoCareViewModel() {
    return mTytoCareViewModel;
  }

  /**
   * Inflates under root, attaching only when attachToRoot is true, and uses the application-wide
   * default binding component.
   */
  @NonNull
  public static BxLayoutVirtualVisitCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the returned root is detached and the caller must add it to a view
   * tree.
   */
  @NonNull
  public static BxLayoutVirtualVisitCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets the caller choose the binding component; root is passed as null and attachToRoot as
   * false.
   */
  @NonNull
  @Deprecated
  public static BxLayoutVirtualVisitCallBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    return (BxLayoutVirtualVisitCallBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bx_layout_virtual_visit_call, null, false, bindingComponent);
  }

  /**
   * Every inflate overload ends here; the cast holds because the layout id selects this binding
   * type.
   */
  @NonNull
  @Deprecated
  public static BxLayoutVirtualVisitCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (BxLayoutVirtualVisitCallBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bx_layout_virtual_visit_call, root, attachToRoot, bindingComponent);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static BxLayoutVirtualVisitCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BxLayoutVirtualVisitCallBinding bind(@NonNull View view, Object bindingComponent) {
    return (BxLayoutVirtualVisitCallBinding)bind(bindingComponent, view, R.layout.bx_layout_virtual_visit_call);
  }
}
