// Binding for bx_profile_link_item: one row of the profile menu, with its item as the variable.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import providence.nassau.mobile.providencehealth.R;
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.profile.ProfileItem;

/**
 * Base that the data-binding library instantiates for bx_profile_link_item, one menu row; the
 * subclass's setter stores the row's item.
 */
public abstract class ProfileLinkItemBinding extends ViewDataBinding {
    /**
     * The only view, and also the root.
     */
    public final TextView profileLinkTitle;

    /**
     * The row's item. It is null until setViewModel is called and is not watched for changes.
     */
    protected ProfileItem mViewModel;

    protected ProfileLinkItemBinding(Object bindingComponent, View root, int localFieldCount, TextView profileLinkTitle) {
        // The subclass passes 0: nothing is observed.
        super(bindingComponent, root, localFieldCount);
        this.profileLinkTitle = profileLinkTitle;
    }

    public abstract void setViewModel(ProfileItem viewModel);

    public ProfileItem getViewModel() {
        return mViewModel;
    }

    public static ProfileLinkItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Because a parent is given, the root gets layout params from it even when it is not
        // attached.
        return DataBindingUtil.inflate(inflater, R.layout.bx_profile_link_item, parent, attachToParent);
    }
}
