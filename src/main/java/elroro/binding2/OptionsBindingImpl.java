/*
 * Binds a SettingsViewModel to a toolbar layout with three bound views. A container is shown only
 * when the model's ready check passes, a title shows the user name and a subtitle shows the
 * display value of the model's option data. Slot 1 observes the view model and slot 0 its current
 * ValueToggleState; both route through onFieldChange into bits of mDirtyFlags, and executeBindings
 * takes and clears those bits and refreshes only the matching views. The image view mapped by id
 * is never bound.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.adapters.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.settings.SettingsViewModel;
import elroro.toggle.ValueToggleState;

import providence.nassau.mobile.providencehealth.R;

public class OptionsBindingImpl extends DashboardToolbarBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only index 4 is mapped by id, and that view gets no setTag(null) below.
        sViewsWithIds.put(R.id.btnOptions, 4);
    }
    public long mDirtyFlags = -1L;

    public OptionsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public OptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (FrameLayout) bindings[2]
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.container.setTag(null);
        this.root.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask of executeBindings, so the first pass fills all three
                // views.
                mDirtyFlags = 0x20L;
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
        // Variable id 178 is the only one accepted; any other id returns false.
        if (178 == variableId) {
            setViewModel((SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(SettingsViewModel ViewModel) {
        // Moves the slot-1 observer to the new model; 0x2 is part of every view-model mask.
        updateRegistration(1, ViewModel);
        super.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOptionData((ValueToggleState) object, fieldId);
            case 1 :
                return onChangeViewModel((SettingsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Id 0 sets 0x1 and id 40 sets 0x4; both refresh only the subtitle, through mask 0x27.
     */
    public final boolean onChangeOptionData(ValueToggleState OptionData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModel(SettingsViewModel ViewModel, int fieldId) {
        // Id 0 sets 0x2, as setViewModel does; 158 sets 0x8 (user name, mask 0x2a) and 137 sets
        // 0x10 (ready state, mask 0x32).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 158) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 137) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so bits set during binding are kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelOptionDataDisplayValue = null;
        String viewModelUserName = null;
        SettingsViewModel viewModel = super.viewModel;
        int viewModelReadyViewVisibilityViewGONEViewVISIBLEViewGONE = 0;

        // 0x3f covers all six bits, so the outer test passes whenever any bit is set.
        if ((dirtyFlags & 0x3fL) != 0) {
            long readyFlags = dirtyFlags & 0x32L;
            if (readyFlags != 0) {
                boolean viewModelReady = false;
                if (viewModel != null) {
                    // updateReadyState is called on each pass whose bits meet 0x32, and its result
                    // chooses VISIBLE or GONE for the container; a null model gives GONE.
                    viewModelReady = viewModel.updateReadyState();
                }
                if (readyFlags != 0) {
                    dirtyFlags |= viewModelReady ? 0x80L : 0x40L;
                }
                viewModelReadyViewVisibilityViewGONEViewVISIBLEViewGONE = ((viewModelReady) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x27L) != 0) {
                ValueToggleState viewModelOptionData = null;
                if (viewModel != null) {
                    viewModelOptionData = viewModel.getOptionData();
                }
                // Points slot 0 at the current option data, or drops it when that is null, so
                // display-value changes arrive through onChangeOptionData.
                updateRegistration(0, viewModelOptionData);
                if (viewModelOptionData != null) {
                    // A null model or null option data leaves the subtitle text null.
                    viewModelOptionDataDisplayValue = viewModelOptionData.getDisplayValue();
                }
            }
            if ((dirtyFlags & 0x2aL) != 0 && viewModel != null) {
                viewModelUserName = viewModel.getUserName();
            }
        }
        // For example, a change to field 137 sets 0x10. Since 0x10 & 0x32 is non-zero, the
        // container visibility is recomputed, while 0x10 & 0x2a and 0x10 & 0x27 are zero, so both
        // texts stay as they are.
        if ((dirtyFlags & 0x32L) != 0) {
            this.container.setVisibility(viewModelReadyViewVisibilityViewGONEViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            BindingAdapters.setText(this.titleText, viewModelUserName);
        }
        if ((dirtyFlags & 0x27L) != 0) {
            BindingAdapters.setText(this.subtitleText, viewModelOptionDataDisplayValue);
        }
    }
}
