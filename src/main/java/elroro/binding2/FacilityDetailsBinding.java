/*
 * Declares the binding for the facility details layout: an action button, a divider, a container
 * and name, address and phone text views, with two variables, a FacilityItemViewModel and a
 * ClinicModel. Callers create it through inflate, which inflates the layout and returns the
 * binding cast to this type; a subclass supplies setFacilityItem.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedRoundedButton;

import elroro.clinic.ClinicModel;
import elroro.databinding.BindingComponentProvider;
import elroro.facility.FacilityItemViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class FacilityDetailsBinding extends ViewDataBinding {
    /**
     * Both variables start null, and getFacilityDetails returns this one exactly as stored, with
     * no fallback.
     */
    public FacilityItemViewModel mFacilityDetails;
    public ClinicModel mFacilityItem;

    public final ThemedRoundedButton actionButton;
    public final View divider;
    public final ConstraintLayout container;
    public final TextView nameView;
    public final TextView addressView;
    public final TextView phoneView;

    public FacilityDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, ThemedRoundedButton actionButton, View divider, ConstraintLayout container, TextView nameView, TextView addressView, TextView phoneView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.divider = divider;
        this.container = container;
        this.nameView = nameView;
        this.addressView = addressView;
        this.phoneView = phoneView;
    }

    public static FacilityDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default component from BindingComponentProvider, so callers need not
        // supply one.
        return inflate(inflater, root, attachToRoot, BindingComponentProvider.getDefaultComponent());
    }

    @Deprecated
    public static FacilityDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal returns the base type, and the cast holds only when this layout's
        // binding class is this type.
        return (FacilityDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bx_layout_facility_details, root, attachToRoot, component);
    }

    public FacilityItemViewModel getFacilityDetails() {
        return mFacilityDetails;
    }

    public abstract void setFacilityItem(ClinicModel facilityItem);
}
