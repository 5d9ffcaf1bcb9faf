/*
 * Gives an options menu item row typed access to its icon, container and title views, plus a
 * MenuItemViewModel variable that subclasses set through the abstract setItem. The static inflate
 * methods build it from the bx_options_menu_item layout and cast the result of
 * ViewDataBinding.inflateInternal to this type.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedIconView;

import elroro.databinding.DataBindingUtil;
import elroro.optionsmenu.MenuItemViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class OptionsMenuItemBinding extends ViewDataBinding {
    public MenuItemViewModel item;
    public final ThemedIconView icon;
    public final ConstraintLayout container;
    public final TextView titleView;

    public OptionsMenuItemBinding(Object bindingComponent, View root, int localFieldCount, ThemedIconView icon,
            ConstraintLayout container, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.container = container;
        this.titleView = titleView;
    }

    public static OptionsMenuItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Supplies the default component from DataBindingUtil, so callers need only the inflater,
        // the parent and the attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OptionsMenuItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        // The cast relies on the layout inflating to a subclass of this type. attachToRoot decides
        // whether the new view is added to root at once.
        return (OptionsMenuItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bx_options_menu_item, root,
                attachToRoot, component);
    }

    public abstract void setItem(MenuItemViewModel item);
}
