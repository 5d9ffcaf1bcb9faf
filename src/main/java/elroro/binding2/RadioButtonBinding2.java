/*
 * Binds one themed radio button, which is also the root view, to a TitledItem: the item's title
 * becomes the button text and isExpanded() becomes its checked state. setRadioViewModel registers
 * the item and sets bit 0x1, and invalidateAll sets 0x2. executeBindings writes both values when
 * either bit is set. No listener writes the checked state back.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedRadioButton;

import elroro.adapters.CheckableBindingAdapters;
import elroro.adapters.TextBindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.viewmodel2.TitledItem;

public class RadioButtonBinding2 extends TabsRowBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    // views
    public final ThemedRadioButton radioButton;
    public long mDirtyFlags = -1;

    public RadioButtonBinding2(DataBindingComponent bindingComponent, View root) {
        // The array has a single slot, the root radio button, because sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public RadioButtonBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No views are passed to the base class, and the radio button is kept in this class's own
        // field.
        super(bindingComponent, root, 1
        );
        this.radioButton = (ThemedRadioButton) bindings[0];
        this.radioButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
            // Any id other than 178 returns false. A value of the wrong type fails the cast.
            setRadioViewModel((TitledItem) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setRadioViewModel(TitledItem RadioViewModel) {
        // Puts the item into observed slot 0 before storing it, so its notifications reach
        // updateRadioFlags.
        updateRegistration(0, RadioViewModel);
        this.viewModel = RadioViewModel;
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
                return updateRadioFlags((TitledItem) object, fieldId);
        }
        return false;
    }

    public final boolean updateRadioFlags(TitledItem viewModel, int fieldId) {
        // Only fieldId 0 triggers an update. A notification for one specific property returns
        // false and leaves the button unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        String viewModelTitle = null;
        boolean viewModelExpanded = false;
        TitledItem viewModel = this.viewModel;

        // Mask 0x3 matches both bits. With a null item the text is set to null and the button
        // unchecked.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                    viewModelExpanded = viewModel.isExpanded();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapters.setText(this.radioButton, viewModelTitle);
            CheckableBindingAdapters.setChecked(this.radioButton, viewModelExpanded);
        }
    }
}
