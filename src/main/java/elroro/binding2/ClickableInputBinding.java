/*
 * Binds a clickable input row to a RelationshipPicker view model and a hint string, using the same
 * dirty-bit scheme as the calendar row. Setters and view-model callbacks set bits under the lock
 * and request a rebind, and executeBindings updates only the views whose bits are set. No inverse
 * listener is attached, so text flows only from the model's value into inputField and never back.
 * The model's editable flag decides the visibility of clickZone.
 */
package elroro.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.adapters.TextViewBindingAdapter;
import elroro.binding.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.selector.RelationshipPicker;

import providence.nassau.mobile.providencehealth.R;

public class ClickableInputBinding extends SummaryDetailsBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_IDS;

    static  {
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        // The untagged views take slots 4 to 6. The tagged container2, clickZone, inputLayout and
        // inputField hold slots 0 to 3.
        VIEW_IDS.put(R.id.clickButton, 4);
        VIEW_IDS.put(R.id.imgCaret, 5);
        VIEW_IDS.put(R.id.viewClickZone, 6);
    }

    @NonNull
    public final View clickZone;

    @NonNull
    public final ConstraintLayout container2;

    /**
     * The bits are 0x1 (model), 0x2 (hint), 0x4 (visibility, id 180), 0x8 (editable, id 173), 0x10
     * (error, id 51), 0x20 (errorEnabled, id 130), 0x40 (icon, id 174), 0x80 (value, id 175) and
     * 0x100 (full rebind). The order of properties differs from CalendarInputBinding's, so masks
     * cannot be copied between the two. Every access is made under synchronized(this).
     */
    public long dirtyFlags;

    public ClickableInputBinding(DataBindingComponent $bindingComponent, View root) {
        this(
                $bindingComponent, root, ViewDataBinding.mapBindings(
                        $bindingComponent, root, 7, INCLUDES, VIEW_IDS));
    }

    public ClickableInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots. Slots 4 to 6 and the tagged layout and field go
        // to the superclass, while container2 and clickZone are kept here.
        super(
                bindingComponent, root, 1, ((LinearLayout) (bindings[4])), ((ImageView) (bindings[5])), ((TextInputLayout) (bindings[2])), ((TextInputEditText) (bindings[3])), ((View) (bindings[6])));
        // invalidateAll at the end of the constructor replaces this -1 with the full-rebind bit.
        this.dirtyFlags = -1L;
        this.inputLayout.setTag(null);
        this.inputField.setTag(null);
        this.container2 =  ((ConstraintLayout) (bindings[0]));
        this.container2.setTag(null);
        this.clickZone =  ((View) (bindings[1]));
        this.clickZone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 256 is 0x100, the bit contained in every mask of executeBindings, so the next pass
            // refreshes every view.
            dirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false. A value of the wrong type fails at the cast.
        if (151 == variableId) {
            setInputValue(((String) (variable)));
        }
        else if (178 == variableId) {
            setViewModel(((RelationshipPicker) (variable)));
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setInputValue(@Nullable String InputValue) {
        this.inputValue = InputValue;
        synchronized (this) {
            // Only the hint (mask 0x102) is refreshed by this bit, and no view-model property is
            // read.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(151);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable RelationshipPicker ViewModel) {
        // Moves observation of slot 0 to the new picker so its property changes reach
        // onFieldChange. Bit 0x1 then refreshes every model-driven view.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is watched. Other slots return false, which requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel(((RelationshipPicker) (object)), fieldId);
        }
        return false;
    }
    // Field ids are the generated property ids of the view model
    public final boolean onChangeViewModel(RelationshipPicker ViewModel, int fieldId) {
        // Whole-object changes (id 0) mark the model bit. For example, id 173 sets 0x8, which only
        // mask 0x109 contains, so the next pass re-reads isEditable and resets clickZone alone.
        // Unknown ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 180) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 173) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 130) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 174) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 175) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared together under the lock, so changes made during the pass
        // are kept for a later one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String InputValue = this.inputValue;
        RelationshipPicker viewModel = this.viewModel;
        // With no view model these defaults apply: null error, errors off, visibility 0
        // (View.VISIBLE), null text and not editable.
        java.lang.String error = null;
        boolean errorEnabled = false;
        int visibility = 0;
        @Nullable java.lang.String value = null;
        boolean editable = false;
        Drawable icon = null;

        // 0x1fd excludes only the hint bit 0x2, so a change to the hint alone reads nothing from
        // the picker.
        if (((dirtyFlags & 0x1fdL) != 0)) {
            if (((dirtyFlags & 0x121L) != 0)) {
                if (viewModel != null) {
                    errorEnabled = viewModel.isErrorEnabled();
                }
            }
            if (((dirtyFlags & 0x105L) != 0)) {
                if (viewModel != null) {
                    visibility = viewModel.getVisibility();
                }
            }
            if (((dirtyFlags & 0x111L) != 0)) {
                if (viewModel != null) {
                    error = viewModel.getError();
                }
            }
            if (((dirtyFlags & 0x109L) != 0)) {
                if (viewModel != null) {
                    editable = viewModel.isEditable();
                }
                if (((dirtyFlags & 0x109L) != 0)) {
                    dirtyFlags |= ((editable) ? 0x400L : 0x200L);
                }
            }
            if (((dirtyFlags & 0x141L) != 0)) {
                // iconRes stays 0 without a view model, and the call below still runs with that 0.
                int iconRes = 0;
                if (viewModel != null) {
                    iconRes = viewModel.getIconRes();
                }
                icon = elroro.w2.a.e(getRoot().getContext(), iconRes);
            }
            if (((dirtyFlags & 0x181L) != 0)) {
                if (viewModel != null) {
                    value = viewModel.getValue();
                }
            }
        }
        // The hint depends only on inputValue and on a full rebind.
        if (((dirtyFlags & 0x102L) != 0)) {
            this.inputLayout.setHint(InputValue);
        }
        if (((dirtyFlags & 0x111L) != 0)) {
            this.inputLayout.setError(error);
        }
        if (((dirtyFlags & 0x121L) != 0)) {
            this.inputLayout.setErrorEnabled((errorEnabled));
        }
        if (((dirtyFlags & 0x141L) != 0)) {
            TextViewBindingAdapter.c(this.inputField, icon);
        }
        if (((dirtyFlags & 0x181L) != 0)) {
            TextViewBindingAdapter.setText(this.inputField, value);
        }
        if (((dirtyFlags & 0x105L) != 0)) {
            this.container2.setVisibility(visibility);
        }
        // clickZone follows editable, which is false when no picker is set.
        if (((dirtyFlags & 0x109L) != 0)) {
            BindingAdapters.setVisible(this.clickZone, editable);
        }
    }
}
