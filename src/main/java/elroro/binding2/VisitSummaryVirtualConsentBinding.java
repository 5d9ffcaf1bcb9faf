/*
 * Abstract binding for the visit-summary virtual consent item. It holds the accept button,
 * progress bar, consent checkbox, container, and title, body and link texts as final fields, plus
 * the ConsentViewModel in mModel that getModel returns. The inflate overloads create it from the
 * layout, and the short form supplies elroro.r3.d.d() as the component.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;
import com.bradavel.dashboardbasemodule.utils.ThemedCheckbox;

import elroro.consent.ConsentViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class VisitSummaryVirtualConsentBinding extends ViewDataBinding {
  /**
   * Stays null until it is assigned, so getModel can return null.
   */
  public ConsentViewModel mModel;

  public final ThemedButton acceptButton;

  public final ProgressBar progress;

  public final ThemedCheckbox consentCheckbox;

  public final ConstraintLayout container;

  public final TextView titleText;

  public final TextView bodyText;

  public final TextView linkText;

  public VisitSummaryVirtualConsentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ThemedButton acceptButton, ProgressBar progress,
      ThemedCheckbox consentCheckbox, ConstraintLayout container, TextView titleText,
      TextView bodyText, TextView linkText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.progress = progress;
    this.consentCheckbox = consentCheckbox;
    this.container = container;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.linkText = linkText;
  }

  public ConsentViewModel getModel() {
    return mModel;
  }

  public static VisitSummaryVirtualConsentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, elroro.r3.d.d());
  }

  @Deprecated
  public static VisitSummaryVirtualConsentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // With attachToParent true the inflated root is added to parent; with false, parent only
    // supplies layout parameters.
    return ViewDataBinding.<VisitSummaryVirtualConsentBinding>inflateInternal(inflater, R.layout.bx_list_item_visit_summary_virtual_consent, parent, attachToParent, component);
  }

}
