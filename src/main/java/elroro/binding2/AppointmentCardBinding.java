/*
 * Base binding for the bx_row_appointment_card layout. A subclass passes in the RecyclerView and
 * TextView it has already found and keeps them in final fields. The two static inflate methods
 * build an instance from that layout resource.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cards.viewModels.AppointmentTypeCardViewModel;

import providence.nassau.mobile.providencehealth.R;

/**
 * Holds a card list and its title for bx_row_appointment_card. The AppointmentTypeCardViewModel
 * field has no setter in this class.
 */
public abstract class AppointmentCardBinding extends ViewDataBinding {
    public final RecyclerView cardList;
    public final TextView titleText;
    public AppointmentTypeCardViewModel viewModel;

    /**
     * Receives views already located in the inflated root. ViewDataBinding sizes its observable
     * slots from localFieldCount.
     */
    public AppointmentCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView cardList, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardList = cardList;
        this.titleText = titleText;
    }

    /**
     * Passes the default binding component.
     */
    public static AppointmentCardBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent() returns whatever component was last set as the
        // default, which can be null if none was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppointmentCardBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        // inflateInternal inflates the layout and returns its binding. When attachToRoot is false,
        // a non-null root only supplies layout parameters and is not given the view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.bx_row_appointment_card, root, attachToRoot, _bindingComponent);
    }
}
