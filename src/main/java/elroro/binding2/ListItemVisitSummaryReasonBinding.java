/*
 * Base binding for the reason-for-visit item of a visit summary, holding its image, container
 * layout, and title and detail text views plus a PageModel field. Both inflate methods load the
 * layout into an optional parent; the short one uses the component from BindingComponentProvider.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.component.BindingComponentProvider;
import elroro.visitsummary.PageModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class ListItemVisitSummaryReasonBinding extends ViewDataBinding {

    public final AppCompatImageView imgReason;

    public final ConstraintLayout layoutReason;

    public final TextView txtReasonTitle;

    public final TextView txtReasonDetail;

    /**
     * Public and mutable with no setter here, so assigning it directly does not by itself schedule
     * any rebind.
     */
    public PageModel mViewModel;

    public ListItemVisitSummaryReasonBinding(Object bindingComponent, View root,
            int localFieldCount, AppCompatImageView imgReason, ConstraintLayout layoutReason,
            TextView txtReasonTitle, TextView txtReasonDetail) {
        super(bindingComponent, root, localFieldCount);
        this.imgReason = imgReason;
        this.layoutReason = layoutReason;
        this.txtReasonTitle = txtReasonTitle;
        this.txtReasonDetail = txtReasonDetail;
    }

    public static ListItemVisitSummaryReasonBinding inflate(LayoutInflater inflater,
                                                            ViewGroup root,
                                                            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, BindingComponentProvider.getDefaultComponent());
    }


    @Deprecated
    public static ListItemVisitSummaryReasonBinding inflate(LayoutInflater inflater,
                                                            ViewGroup root,
                                                            boolean attachToRoot, Object bindingComponent) {
        // With attachToRoot false the caller adds the returned root to a container; with true,
        // inflation adds it to root.
        return (ListItemVisitSummaryReasonBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.bx_list_item_visit_summary_reason_for_visit, root, attachToRoot,
                        bindingComponent);
    }

}
