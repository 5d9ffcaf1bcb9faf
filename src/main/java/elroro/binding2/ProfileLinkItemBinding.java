/*
 * Holds the single label view of a profile link list item and the view model assigned to it, and
 * inflates the item layout. The caller passes the parent and the attachToRoot flag, which go
 * straight to the data binding library.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import elroro.account.ChangePasswordViewModel;
import elroro.databinding.BindingComponentProvider;

import providence.nassau.mobile.providencehealth.R;

public abstract class ProfileLinkItemBinding extends ViewDataBinding {
    public final TextView label;
    public ChangePasswordViewModel mViewModel;

    public ProfileLinkItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }

    public static ProfileLinkItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, BindingComponentProvider.getDefaultComponent());
    }

    @Deprecated
    public static ProfileLinkItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ProfileLinkItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bx_list_item_profile_link, root, attachToRoot, component);
    }

    /**
     * Returns the stored view model, or null until one is assigned.
     */
    public ChangePasswordViewModel getViewModel() {
        return mViewModel;
    }
}
