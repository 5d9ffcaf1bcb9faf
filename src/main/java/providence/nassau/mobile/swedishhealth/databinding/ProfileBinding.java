// Binding for bx_fragment_profile: the user's name and e-mail, the menu list, the delete-account
// button and the spinner, with the profile view model as its variable.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.healthapp.mvvm.ui.account.profile.ProfileViewModel;

import providence.nassau.mobile.providencehealth.R;

/**
 * Base that the data-binding library instantiates for bx_fragment_profile: five views fixed at
 * construction, plus the profile view model that the subclass's setter stores.
 */
public abstract class ProfileBinding extends ViewDataBinding {
    public final TextView profileName;
    public final TextView profileEmail;
    /**
     * The menu list is only held here; the binding puts no data into it.
     */
    public final RecyclerView recyclerView;
    public final Button btnDeleteAccount;
    public final ProgressBar profileLoading;

    /**
     * Named after the layout variable profile. It is null until setProfile is called.
     */
    protected ProfileViewModel mProfile;

    protected ProfileBinding(Object bindingComponent, View root, int localFieldCount, TextView profileName,
            TextView profileEmail, RecyclerView recyclerView, Button btnDeleteAccount, ProgressBar profileLoading) {
        // The subclass passes 1: only the profile model is watched.
        super(bindingComponent, root, localFieldCount);
        this.profileName = profileName;
        this.profileEmail = profileEmail;
        this.recyclerView = recyclerView;
        this.btnDeleteAccount = btnDeleteAccount;
        this.profileLoading = profileLoading;
    }

    /**
     * The implementation registers the model for change notices, stores it and schedules a rebind.
     */
    public abstract void setProfile(ProfileViewModel profile);

    public ProfileViewModel getProfile() {
        return mProfile;
    }

    public static ProfileBinding inflate(LayoutInflater inflater) {
        // Not attached to a parent; the caller adds the root.
        return DataBindingUtil.inflate(inflater, R.layout.bx_fragment_profile, null, false);
    }
}
