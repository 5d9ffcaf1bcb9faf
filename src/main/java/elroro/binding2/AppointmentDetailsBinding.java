/*
 * Base binding for the bx_list_item_visit_summary_appointment_details layout. It holds five text
 * views, a divider view and the AppointmentSummary being shown. A subclass supplies the views
 * through the constructor and must implement setViewModel, and the static inflate methods create
 * an instance from the layout.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import elroro.summary.AppointmentSummary;

import providence.nassau.mobile.providencehealth.R;

public abstract class AppointmentDetailsBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView locationText;
    public final View divider;
    public AppointmentSummary viewModel;

    public AppointmentDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, TextView subtitleText, TextView dateText, TextView timeText,
            TextView locationText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.locationText = locationText;
        this.divider = divider;
    }

    /**
     * Left to the concrete subclass, since this class never reads or assigns the viewModel field
     * itself.
     */
    public abstract void setViewModel(AppointmentSummary viewModel);

    /**
     * Passes the value of elroro.r3.d.d() as the binding component.
     */
    public static AppointmentDetailsBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, elroro.r3.d.d());
    }

    @Deprecated
    public static AppointmentDetailsBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        // The layout goes into root only when attachToRoot is true. With false, a non-null root
        // still provides layout parameters, and a null root leaves the view without any.
        return ViewDataBinding.inflateInternal(inflater, R.layout.bx_list_item_visit_summary_appointment_details, root, attachToRoot, _bindingComponent);
    }
}
