/*
 * Declares the label, amount, date and details texts of a visit-summary payment row and inflates
 * that row layout. inflate passes the default binding component to the deprecated
 * inflateWithComponent, whose cast holds only when inflateInternal returns this type or a
 * subclass. viewModel holds a VisitSummaryViewModel for the concrete binding and starts null.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.bindingcore.BindingComponentProvider;
import elroro.visitsummary.VisitSummaryViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class VisitSummaryPaymentBinding extends ViewDataBinding {
    public final TextView amountText;
    public final TextView dateText;
    public final TextView detailsText;
    public final TextView labelText;
    public final ConstraintLayout rootLayout;
    public VisitSummaryViewModel viewModel;

    @Deprecated
    public static VisitSummaryPaymentBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // With attachToParent false, viewGroup only supplies layout params and the caller adds the
        // row itself.
        return (VisitSummaryPaymentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.bx_list_item_visit_summary_payment_info_service_key, viewGroup, attachToParent, bindingComponent);
    }

    public static VisitSummaryPaymentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflateWithComponent(layoutInflater, viewGroup, attachToParent, BindingComponentProvider.getDefaultComponent());
    }

    /**
     * Only stores the located views; binding the view model to them is left to the concrete
     * binding.
     */
    public VisitSummaryPaymentBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, TextView labelText, TextView amountText, TextView dateText, TextView detailsText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.labelText = labelText;
        this.amountText = amountText;
        this.dateText = dateText;
        this.detailsText = detailsText;
    }
}
