/*
 * Declares the binding for the vaccination card list item: two image views, an outer and an inner
 * container, and title, subtitle and detail text views, with one VaccinationCardModel variable.
 * The constructor only stores the views, and inflate builds the binding from the card layout with
 * the default binding component unless one is given.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.BindingComponentProvider;
import elroro.vaccination.VaccinationCardModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class VaccinationCardBinding extends ViewDataBinding {
    /**
     * Not set by the constructor, so it is null until assigned.
     */
    public VaccinationCardModel mVaccinationCard;

    public final ImageView iconView;
    public final ImageView statusIcon;
    public final ConstraintLayout cardContainer;
    public final ConstraintLayout innerContainer;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;

    public VaccinationCardBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, ImageView statusIcon, ConstraintLayout cardContainer, ConstraintLayout innerContainer, TextView titleView, TextView subtitleView, TextView detailView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.statusIcon = statusIcon;
        this.cardContainer = cardContainer;
        this.innerContainer = innerContainer;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
    }

    public static VaccinationCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default component, so both overloads inflate the same
        // layout.
        return inflate(inflater, root, attachToRoot, BindingComponentProvider.getDefaultComponent());
    }

    @Deprecated
    public static VaccinationCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only when this layout's binding class is this type.
        return (VaccinationCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bx_list_item_vaccination_bigger_title_card, root, attachToRoot, component);
    }
}
