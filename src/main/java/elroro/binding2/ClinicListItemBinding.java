/*
 * Declares the views of a clinic list row and inflates that row layout through data binding.
 * inflate supplies the default component from BindingComponentProvider and delegates to the
 * deprecated inflateWithComponent. That method casts the result of
 * ViewDataBinding.inflateInternal, so it holds only when the layout's binding is this type or a
 * subclass. A LocationCard view model field is kept for binding and can be read through
 * getViewModel.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.bindingcore.BindingComponentProvider;
import elroro.cards.LocationCard;

import providence.nassau.mobile.providencehealth.R;

public abstract class ClinicListItemBinding extends ViewDataBinding {
    public final ImageButton closeButton;
    public final TextView distanceText;
    public final TextView nameText;
    public final TextView phoneText;
    public final ConstraintLayout rootLayout;
    public final TextView addressText;
    /**
     * Public and never assigned by this class, so getViewModel returns whatever was last stored,
     * possibly null.
     */
    public LocationCard viewModel;

    @Deprecated
    public static ClinicListItemBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        return (ClinicListItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.bx_list_item_clinic, viewGroup, attachToParent, bindingComponent);
    }

    public static ClinicListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflateWithComponent(layoutInflater, viewGroup, attachToParent, BindingComponentProvider.getDefaultComponent());
    }

    public LocationCard getViewModel() {
        return this.viewModel;
    }

    /**
     * localFieldCount tells the base class how many observed fields the concrete binding
     * registers; the views are only stored.
     */
    public ClinicListItemBinding(Object bindingComponent, View root, int localFieldCount, ImageButton closeButton, ConstraintLayout rootLayout, TextView nameText, TextView addressText, TextView phoneText, TextView distanceText) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.distanceText = distanceText;
    }
}
