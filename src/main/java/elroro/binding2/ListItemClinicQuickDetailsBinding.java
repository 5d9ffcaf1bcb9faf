/*
 * Base binding for a clinic quick-details list item. It holds an included header binding, the
 * time-slot section views, and text views for clinic name, distance and wait time, plus two
 * variables: a RetailCard and a ClinicModel. Only the ClinicModel has a setter, left abstract,
 * while the RetailCard is read back through getClinicDetails. Both inflate methods load the item
 * layout into an optional parent.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.healthapp.mvvm.ui.retail.TimeSlotsView;

import elroro.component.BindingComponentProvider;
import elroro.cards.RetailCard;
import elroro.timeslots.ClinicModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class ListItemClinicQuickDetailsBinding extends ViewDataBinding {

    /**
     * Binding of an included layout, so the header's own views are reached through it rather than
     * directly.
     */
    public final ButtonRowBinding includedHeader;

    public final View viewSeparator;

    public final ConstraintLayout layoutSlots;

    public final ProgressBar progressBarSlots;

    public final View viewBottom;

    public final ConstraintLayout layoutTimeSlots;

    public final TimeSlotsView timeSlotsView;

    public final TextView txtClinicName;

    public final TextView txtDistance;

    public final TextView txtWaitTime;

    public RetailCard mClinicDetails;
    public ClinicModel mTimeSlotsViewModel;

    public ListItemClinicQuickDetailsBinding(Object bindingComponent, View root,
            int localFieldCount, ButtonRowBinding includedHeader, View viewSeparator,
            ConstraintLayout layoutSlots, ProgressBar progressBarSlots, View viewBottom,
            ConstraintLayout layoutTimeSlots, TimeSlotsView timeSlotsView,
            TextView txtClinicName, TextView txtDistance, TextView txtWaitTime) {
        super(bindingComponent, root, localFieldCount);
        this.includedHeader = includedHeader;
        this.viewSeparator = viewSeparator;
        this.layoutSlots = layoutSlots;
        this.progressBarSlots = progressBarSlots;
        this.viewBottom = viewBottom;
        this.layoutTimeSlots = layoutTimeSlots;
        this.timeSlotsView = timeSlotsView;
        this.txtClinicName = txtClinicName;
        this.txtDistance = txtDistance;
        this.txtWaitTime = txtWaitTime;
    }

    public RetailCard getClinicDetails() {
        // Returns the field as it stands; it is null until something assigns it.
        return mClinicDetails;
    }

    public abstract void setTimeSlotsViewModel(ClinicModel TimeSlotsViewModel);

    public static ListItemClinicQuickDetailsBinding inflate(LayoutInflater inflater,
                                                            ViewGroup root,
                                                            boolean attachToRoot) {
        // Takes the component from BindingComponentProvider.
        return inflate(inflater, root, attachToRoot, BindingComponentProvider.getDefaultComponent());
    }


    @Deprecated
    public static ListItemClinicQuickDetailsBinding inflate(LayoutInflater inflater,
                                                            ViewGroup root,
                                                            boolean attachToRoot, Object bindingComponent) {
        // As with LayoutInflater, root supplies layout parameters for the inflated item, and with
        // attachToRoot true the item is also added to root.
        return (ListItemClinicQuickDetailsBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.bx_list_item_clinic_quick_details, root, attachToRoot,
                        bindingComponent);
    }

}
