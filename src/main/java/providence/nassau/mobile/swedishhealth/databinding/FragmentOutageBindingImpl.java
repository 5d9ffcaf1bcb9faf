// Maps fragment_outage's views and shows the outage item's header and icon.
package providence.nassau.mobile.swedishhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bradavel.praia_sdk_android.ui.outage.OutageItemModel;

import providence.nassau.mobile.providencehealth.R;

/**
 * Observes the outage item model as local field 0 and rebinds its header and icon whenever the
 * model reports a change. The other two text views are only mapped.
 */
public class FragmentOutageBindingImpl extends FragmentOutageBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgOutage, 1);
        sViewsWithIds.put(R.id.txtOutageHeader, 2);
        sViewsWithIds.put(R.id.txtTryAgainSoon, 3);
        sViewsWithIds.put(R.id.txtMedicalEmergencies, 4);
    }

    private long mDirtyFlags = -1L;

    public FragmentOutageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root and four views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentOutageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the one observed field, the model.
        super(bindingComponent, root, 1, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass; nothing is written until a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets the flags to the single full-rebind bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here; the model is set only through setViewModel.
        return false;
    }

    @Override
    public void setViewModel(OutageItemModel viewModel) {
        // Registers the model before storing it, replacing the earlier registration; its property
        // changes come back through onFieldChange.
        updateRegistration(0, viewModel);
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any property id of the model marks both views dirty.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Ids of other fields are ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and clear under the lock, so a change that arrives during the pass causes
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OutageItemModel viewModel = mViewModel;
        // With a null model nothing is written, so the header and icon keep their previous
        // contents.
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            txtOutageHeader.setText(viewModel.getHeader());
            // A null icon clears the image, because setImageDrawable(null) removes the drawable.
            imgOutage.setImageDrawable(viewModel.getIcon());
        }
    }
}
