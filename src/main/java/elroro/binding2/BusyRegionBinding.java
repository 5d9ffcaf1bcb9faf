/*
 * Abstract data-binding holder for the busy-region layout. It keeps typed references to a scroll
 * view and three text views. The static inflate methods build a concrete instance from
 * bx_fragment_virtual_region_busy through ViewDataBinding.inflateInternal.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.BindingComponentProvider;

import providence.nassau.mobile.providencehealth.R;

public abstract class BusyRegionBinding extends ViewDataBinding {

    public final NestedScrollView scrollView;
    public final TextView titleText;
    public final TextView messageText;
    public final TextView footerText;

    /**
     * Subclasses pass in the views they located in the inflated layout. _localFieldCount goes to
     * ViewDataBinding, which sizes its per-field observer slots from it.
     */
    public BusyRegionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        NestedScrollView scrollView, TextView titleText, TextView messageText,
        TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.messageText = messageText;
        this.footerText = footerText;
    }

    public static BusyRegionBinding inflate(LayoutInflater inflater) {
        // Uses the default component from BindingComponentProvider, so callers need not supply
        // one.
        return inflate(inflater, BindingComponentProvider.getDefaultComponent());
    }

    @Deprecated
    public static BusyRegionBinding inflate(LayoutInflater inflater,
        Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a container itself.
        return ViewDataBinding.<BusyRegionBinding>inflateInternal(inflater, R.layout.bx_fragment_virtual_region_busy, null, false, component);
    }
}
