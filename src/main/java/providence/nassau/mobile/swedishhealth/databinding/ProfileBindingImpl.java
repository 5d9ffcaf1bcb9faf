// Maps bx_fragment_profile's views and shows the profile view model's name, e-mail and, while an
// account deletion runs, the spinner.
package providence.nassau.mobile.swedishhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.healthapp.mvvm.ui.account.profile.ProfileViewModel;

import providence.nassau.mobile.providencehealth.R;

public class ProfileBindingImpl extends ProfileBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids go to slots 1 to 5; slot 0 is the root.
        sViewsWithIds.put(R.id.profile_name, 1);
        sViewsWithIds.put(R.id.profile_email, 2);
        sViewsWithIds.put(R.id.recyclerProfile, 3);
        sViewsWithIds.put(R.id.btn_delete_account, 4);
        sViewsWithIds.put(R.id.profile_loading, 5);
    }

    /**
     * Every bit is set until the constructor narrows the flags to bit 0, which stands for the
     * profile model.
     */
    private long mDirtyFlags = -1L;

    public ProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root and the five views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One watched field, the profile model, under field id 0.
        super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[2],
                (RecyclerView) bindings[3], (Button) bindings[4], (ProgressBar) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass; with no profile set, it only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after setProfile or a model change until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is refused; the model is only set through setProfile.
        return false;
    }

    @Override
    public void setProfile(ProfileViewModel profile) {
        // Moves the change listener to the new profile and drops the old one's.
        updateRegistration(0, profile);
        mProfile = profile;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field id is not checked here. Field 0 is the only one registered, so any notice
        // marks the profile dirty.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and cleared under the lock, so a change during the pass sets the flag again
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileViewModel profile = mProfile;
        // Returns early with nothing to do or no profile, leaving the views as they were.
        if ((dirtyFlags & 0x1L) == 0 || profile == null) return;
        profileName.setText(profile.getName());
        profileEmail.setText(profile.getMessage());
        // Only the Loading state counts as a deletion in progress. Any other state hides the
        // spinner and enables the button.
        boolean deleting = profile.getUiState() instanceof ProfileViewModel.UiState.Loading;
        profileLoading.setVisibility(deleting ? View.VISIBLE : View.GONE);
        // Disabled while loading, so a second delete can't be started while the first one runs.
        btnDeleteAccount.setEnabled(!deleting);
    }
}
