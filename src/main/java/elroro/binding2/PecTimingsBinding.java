/*
 * Shows two texts from a MoreInfoViewModel, a status text and an update text, on a scrolling
 * screen whose other views are mapped but not bound. Setting the model, or its change notices,
 * marks bits in mDirtyFlags. executeBindings then re-reads and sets only the text whose property
 * bit, the model bit or the full-rebind bit is set.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class PecTimingsBinding extends MoreInfoFragmentBinding  {

    /**
     * There are no included layouts. Slots 0 to 2 are the scroll view and the two bound texts, and
     * the ids below fill slots 3 to 9.
     */
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    // views
    public final NestedScrollView scrollView;

    static {
        viewsWithIds.put(R.id.imgBrandLogo, 3);
        viewsWithIds.put(R.id.txtTitle, 4);
        viewsWithIds.put(R.id.txtCall, 5);
        viewsWithIds.put(R.id.txtPecTimings, 6);
        viewsWithIds.put(R.id.txtReportAProblem, 7);
        viewsWithIds.put(R.id.txtMoreInfoLink1, 8);
        viewsWithIds.put(R.id.txtMoreInfoLink2, 9);
    }

    public PecTimingsBinding(DataBindingComponent bindingComponent, View root) {
        // The slot count of 10 has to cover the highest mapped index, 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }
    public PecTimingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 matches the single local field id 0, under which the model is registered.
        super(bindingComponent, root, 1
            , (ImageView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.statusText.setTag(null);
        this.updateText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initializer with just the full-rebind bit 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (178 == variableId) {
            setViewModel((elroro.moreinfo.MoreInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(elroro.moreinfo.MoreInfoViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((elroro.moreinfo.MoreInfoViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Property 103 dirties only the status text and 176 only the update text; field id 0 dirties
     * both through 0x1.
     */
    public final boolean onChangeModel(elroro.moreinfo.MoreInfoViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 103) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 176) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelStatusText = null;
        java.lang.String modelUpdateText = null;
        elroro.moreinfo.MoreInfoViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {
                // 0xb is the full-rebind, model or status bit. With a null model the text stays
                // null and is still passed to setText.
                if ((dirtyFlags & 0xbL) != 0 && viewModel != null) {
                    modelStatusText = viewModel.getStatusText();
                }
                // Example: property 176 sets 0x4, so 0xd matches but 0xb does not, and only
                // getUpdateText and the update-text setText run.
                if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
                    modelUpdateText = viewModel.getUpdateText();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            elroro.adapters.BindingAdapters.setText(this.statusText, modelStatusText);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            elroro.adapters.BindingAdapters.setText(this.updateText, modelUpdateText);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel property 103 (status text)
        flag 2 (0x4L): viewModel property 176 (update text)
        flag 3 (0x8L): full rebind
    flag mapping end*/
}
