/*
 * Holds the icon, container, title and subtitle views of a small vaccination title card, together
 * with a VaccinationSmallTitleCardModel kept in a public field that this type has no setter for.
 * Instances come from the static inflate methods, which inflate the
 * bx_list_item_vaccination_small_title_card layout through ViewDataBinding.inflateInternal.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingUtil;
import elroro.vaccination.VaccinationSmallTitleCardModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class VaccinationSmallTitleCardBinding extends ViewDataBinding {
    public VaccinationSmallTitleCardModel model;
    public final ImageView iconView;
    public final ConstraintLayout cardContainer;
    public final TextView titleView;
    public final TextView subtitleView;

    public VaccinationSmallTitleCardBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconView,
            ConstraintLayout cardContainer, TextView titleView, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.cardContainer = cardContainer;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public static VaccinationSmallTitleCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Supplies the default component from DataBindingUtil, so callers pass only the inflater,
        // the parent and the attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VaccinationSmallTitleCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        // attachToRoot is passed through unchanged. With false, the parent still supplies layout
        // parameters for the new root but does not receive the view.
        return (VaccinationSmallTitleCardBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.bx_list_item_vaccination_small_title_card, root, attachToRoot, component);
    }
}
