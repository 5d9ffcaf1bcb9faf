package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.patient.ProviderViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class VisitSummaryInsuranceBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView valueText;

    public final TextView footerText;

    /**
     * The ProviderViewModel shown by this row. It stays null until assigned.
     */
    public ProviderViewModel mVisitSummaryModel;

    public VisitSummaryInsuranceBinding(Object bindingComponent, View root, int localFieldCount,
                                           ConstraintLayout rootLayout,
                                           TextView titleText, TextView subtitleText, TextView valueText,
                                           TextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.footerText = footerText;
    }

    @Deprecated
    public static VisitSummaryInsuranceBinding inflateWithComponent(LayoutInflater inflater,
                                                                    ViewGroup parent, boolean attachToParent,
                                                                    Object component) {
        // If the inflated layout's binding is of another type, the cast throws a
        // ClassCastException. With attachToParent false, the row is returned without being added
        // to parent.
        return (VisitSummaryInsuranceBinding)
                ViewDataBinding.inflateInternal(inflater, R.layout.bx_list_item_visit_summary_payment_info_insurance,
                        parent, attachToParent, component);
    }

    /**
     * Delegates using the default component from elroro.r3.d.d().
     */
    public static VisitSummaryInsuranceBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                       boolean attachToParent) {
        // Only the component differs from inflateWithComponent. The layout and the attach handling
        // are the same.
        return inflateWithComponent(inflater, parent, attachToParent,
                elroro.r3.d.d());
    }
}
