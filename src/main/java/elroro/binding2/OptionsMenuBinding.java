/*
 * Holds the options menu layout's close button and menu container, and inflates that layout
 * through the data binding library. It uses the default component unless the deprecated overload
 * is given one. The root is created unattached, so the caller must add it to a parent.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import elroro.databinding.BindingComponentProvider;

import providence.nassau.mobile.providencehealth.R;

public abstract class OptionsMenuBinding extends ViewDataBinding {
    public final ImageButton closeButton;
    public final LinearLayout menuContainer;

    public OptionsMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton closeButton
        , LinearLayout menuContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.menuContainer = menuContainer;
    }

    public static OptionsMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, BindingComponentProvider.getDefaultComponent());
    }

    @Deprecated
    public static OptionsMenuBinding inflate(LayoutInflater inflater, Object component) {
        return (OptionsMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bx_layout_options_menu, null, false, component);
    }
}
