/*
 * Holds the views of the self-pay payment card item in the visit summary: a root layout and four
 * text views for title, number, expiry and type, plus a view model slot. Both inflate methods end
 * in inflateInternal with the self-pay card layout, and the three-argument form fills in the
 * default binding component.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.BindingComponentProvider;
import elroro.payment.PaymentCardViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class VisitSummaryPaymentCardBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * This class declares no setter for this field, so it is reachable only as a public field.
   */
  public PaymentCardViewModel viewModel;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final TextView cardExpiry;

  @NonNull
  public final TextView cardType;

  public VisitSummaryPaymentCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, TextView cardTitle, TextView cardNumber,
      TextView cardExpiry, TextView cardType) {
    // Each view reference is final and is set once from the constructor arguments.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.cardTitle = cardTitle;
    this.cardNumber = cardNumber;
    this.cardExpiry = cardExpiry;
    this.cardType = cardType;
  }

  @NonNull
  public static VisitSummaryPaymentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, BindingComponentProvider.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VisitSummaryPaymentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VisitSummaryPaymentCardBinding>inflateInternal(inflater, R.layout.bx_list_item_visit_summary_payment_info_self_pay_card, root, attachToRoot, component);
  }
}
