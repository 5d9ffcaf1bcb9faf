// Maps lock_screen's views and shows the greeting, the biometric button (when the device can
// authenticate) and the spinner from the lock screen view model.
package providence.nassau.mobile.swedishhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.lockscreen.LockScreenViewModel;

public class LockScreenBindingImpl extends LockScreenBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids go to slots 1 to 5; slot 0 is the root, which has no field of its own.
        sViewsWithIds.put(R.id.lock_greeting, 1);
        sViewsWithIds.put(R.id.btn_touch, 2);
        sViewsWithIds.put(R.id.btn_log_in, 3);
        sViewsWithIds.put(R.id.btn_switch_account, 4);
        sViewsWithIds.put(R.id.lock_loading, 5);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to bit 0, the only bit
     * this class uses, which stands for the view model.
     */
    private long mDirtyFlags = -1L;

    public LockScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private LockScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is one watched field, the view model, registered under field id 0.
        super(bindingComponent, root, 1, (TextView) bindings[1], (Button) bindings[2],
                (Button) bindings[3], (Button) bindings[4], (ProgressBar) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass. With no model set yet, that pass only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs because bit 0 is the only bit in use.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from a setViewModel call or a model change until the next executeBindings
            // clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The model can only be set through setViewModel; a generic set by id returns false and
        // stores nothing.
        return false;
    }

    @Override
    public void setViewModel(LockScreenViewModel viewModel) {
        // Moves the change listener from the old model to the new one, so only the current model
        // triggers rebinds. Passing null just drops the old listener.
        updateRegistration(0, viewModel);
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // The views are not updated here; they change on the next scheduled pass or on
        // executePendingBindings.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the view model. Any property change on it, whatever fieldId says, redraws all
        // three bound views.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            // True tells the base class to schedule a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared together under the lock. A change that arrives while
            // the views are being set re-marks the flag and gets another pass instead of being
            // wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LockScreenViewModel viewModel = mViewModel;
        // With a null model the views keep whatever they last showed; they are not reset.
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            lockGreeting.setText(viewModel.getGreetingText());
            btnTouch.setVisibility(viewModel.isPasswordVisibleValue() ? View.VISIBLE : View.GONE);
            // For example, isLoadingValue true gives VISIBLE; false gives GONE, so the spinner
            // takes no space.
            lockLoading.setVisibility(viewModel.isLoadingValue() ? View.VISIBLE : View.GONE);
        }
    }
}
