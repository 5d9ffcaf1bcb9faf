/*
 * Declares the views of the urgent care clinic details layout and inflates it. inflate passes the
 * component from elroro.r3.d.d() to inflateWithComponent. That method inflates
 * bx_layout_urgent_care_clinic_details through ViewDataBinding.inflateInternal and casts the
 * result to this type. A subclass supplies setClinicModel and the binding logic.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.cards.UrgentCareCard;
import elroro.clinic.ClinicModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class UrgentCareClinicDetailsBinding extends ViewDataBinding {

    public final ThemedButton primaryButton;

    public final ThemedButton secondaryButton;

    /**
     * Binding of the included clinic header layout; the header's own views are reached through it.
     */
    public final ClinicHeaderBinding includedLayout;

    public final View divider;

    public final ConstraintLayout rootContainer;

    public final View topDivider;

    public final View bottomDivider;

    public final TextView titleText;

    public final TextView addressText;

    public final TextView phoneText;

    public final TextView hoursText;

    public final TextView distanceText;

    public final TextView ratingText;

    /**
     * Returned by getViewModel. It stays null until assigned.
     */
    public UrgentCareCard mViewModel;

    public ClinicModel mClinicModel;

    public UrgentCareClinicDetailsBinding(Object bindingComponent, View root, int localFieldCount,
                                             ThemedButton primaryButton, ThemedButton secondaryButton,
                                             ClinicHeaderBinding includedLayout, View divider,
                                             ConstraintLayout rootContainer, View topDivider,
                                             View bottomDivider, TextView titleText, TextView addressText,
                                             TextView phoneText, TextView hoursText, TextView distanceText,
                                             TextView ratingText) {
        super(bindingComponent, root, localFieldCount);
        // Stores each view that the subclass found during mapping. The fields are final, so the
        // set of views is fixed for the life of the binding.
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.includedLayout = includedLayout;
        this.divider = divider;
        this.rootContainer = rootContainer;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.titleText = titleText;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.hoursText = hoursText;
        this.distanceText = distanceText;
        this.ratingText = ratingText;
    }

    @Deprecated
    public static UrgentCareClinicDetailsBinding inflateWithComponent(LayoutInflater inflater,
                                                                      ViewGroup parent, boolean attachToParent,
                                                                      Object component) {
        // If the inflated layout's binding is of another type, the cast throws a
        // ClassCastException. With attachToParent false, the view takes layout params from parent
        // but is not added to it.
        return (UrgentCareClinicDetailsBinding)
                ViewDataBinding.inflateInternal(inflater, R.layout.bx_layout_urgent_care_clinic_details,
                        parent, attachToParent, component);
    }

    /**
     * Same as inflateWithComponent, using the default component from elroro.r3.d.d().
     */
    public static UrgentCareClinicDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                         boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent,
                elroro.r3.d.d());
    }

    public UrgentCareCard getViewModel() {
        return this.mViewModel;
    }

    public abstract void setClinicModel(ClinicModel clinicModel);
}
