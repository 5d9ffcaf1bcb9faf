/*
 * Abstract data binding that holds the views of a header layout: a status image, the root
 * ConstraintLayout and three text views. The constructor passes the binding component, root view
 * and local field count to ViewDataBinding and assigns the five final view fields once.
 */
package elroro.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import elroro.payment.PaymentOptionViewModel;

/**
 * The Class LayoutHeaderBinding.
 */
public abstract class LayoutHeaderBinding extends ViewDataBinding {

  public final androidx.appcompat.widget.AppCompatImageView statusIcon;
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final android.widget.TextView titleText;
  public final android.widget.TextView subtitleText;
  public final android.widget.TextView actionText;
  /**
   * Unlike the view fields, this one is not final and the constructor never sets it, so it stays
   * null until something assigns it.
   */
  public PaymentOptionViewModel progressIndicator;


  public LayoutHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView statusIcon,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.TextView titleText, android.widget.TextView subtitleText,
      android.widget.TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusIcon = statusIcon;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }
}
