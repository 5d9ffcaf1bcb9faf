// Maps more_info_fragment's views and shows the version label and support phone of the more info
// view model, again whenever either changes.
package providence.nassau.mobile.swedishhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;
import providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.moreinfo.MoreInfoViewModel;

public class MoreInfoFragmentBindingImpl extends MoreInfoFragmentBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Six ids go to slots 1 to 6; slot 0 is the root, which has no field.
        sViewsWithIds.put(R.id.txtMoreInfoPage, 1);
        sViewsWithIds.put(R.id.txtVersion, 2);
        sViewsWithIds.put(R.id.txtPhoneNumber, 3);
        sViewsWithIds.put(R.id.txtMoreInfoLink1, 4);
        sViewsWithIds.put(R.id.txtMoreInfoLink2, 5);
        sViewsWithIds.put(R.id.txtReportAProblem, 6);
    }

    /**
     * Every bit is set until the constructor's invalidateAll narrows the flags to bit 0, the only
     * bit used.
     */
    private long mDirtyFlags = -1L;

    public MoreInfoFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root and the six text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private MoreInfoFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One watched field, the view model, under field id 0.
        super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass, which does nothing but clear the flag while no model is set.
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
            // True after a set or a model change until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is refused; the model only arrives through setViewModel.
        return false;
    }

    @Override
    public void setViewModel(MoreInfoViewModel viewModel) {
        // Re-points the change listener at the new model and drops the old model's listener.
        updateRegistration(0, viewModel);
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0 exists; any property change on the model marks the views for a redraw.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a change that lands mid-pass sets the
            // flag again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MoreInfoViewModel viewModel = mViewModel;
        // With no model set, the views keep their layout text.
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            // Only two of the six views are written here; the other four keep the text from the
            // layout.
            txtVersion.setText(viewModel.getVersionText());
            txtPhoneNumber.setText(viewModel.getEnvironmentName());
        }
    }
}
