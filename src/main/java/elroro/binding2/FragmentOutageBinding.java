/*
 * Base binding for the outage screen layout. It holds final references to two images and three
 * text views plus the current OutageViewModel, and leaves setViewModel to a subclass. Both inflate
 * methods inflate the layout with no parent and without attaching it.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import elroro.component.BindingComponentProvider;
import elroro.outage.OutageViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class FragmentOutageBinding extends ViewDataBinding {

    public final ImageView imgMiniError;

    public final ImageView imgIcon;

    public final TextView txtTitle;

    public final TextView txtMessage;

    public final TextView txtTryAgainSoon;

    public OutageViewModel mViewModel;

    public FragmentOutageBinding(Object bindingComponent, View root,
            int localFieldCount, ImageView imgMiniError, ImageView imgIcon, TextView txtTitle,
            TextView txtMessage, TextView txtTryAgainSoon) {
        super(bindingComponent, root, localFieldCount);
        this.imgMiniError = imgMiniError;
        this.imgIcon = imgIcon;
        this.txtTitle = txtTitle;
        this.txtMessage = txtMessage;
        this.txtTryAgainSoon = txtTryAgainSoon;
    }

    public abstract void setViewModel(OutageViewModel ViewModel);

    public static FragmentOutageBinding inflate(LayoutInflater inflater) {
        // Takes the component from BindingComponentProvider, so callers need not pass one.
        return inflate(inflater, BindingComponentProvider.getDefaultComponent());
    }


    @Deprecated
    public static FragmentOutageBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // The cast requires that inflating this layout yields a binding of this type.
        return (FragmentOutageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bx_fragment_outage, null,
                false, bindingComponent);
    }

}
