/*
 * Abstract binding that exposes a cost layout View and a payment-due TextView along with a
 * SelfPayOptionViewModel field. A subclass such as PaymentDueBindingImpl fills the views from its
 * constructor and implements setViewModel.
 */
package elroro.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import elroro.payment.SelfPayOptionViewModel;

public abstract class PaymentDueBinding extends ViewDataBinding {
  // views
  @NonNull
  public final View costLayout;
  @NonNull
  public final TextView paymentDueText;
  // variables
  public SelfPayOptionViewModel mViewModel;

  public PaymentDueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View costLayout, TextView paymentDueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.costLayout = costLayout;
    this.paymentDueText = paymentDueText;
  }

  public abstract void setViewModel(@Nullable SelfPayOptionViewModel ViewModel);
}
