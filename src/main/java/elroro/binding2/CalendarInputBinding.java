/*
 * Binds a calendar text-input row to a RequiredValidator view model and a hint string, and keeps
 * the views in step with the model's observable properties. Setters and property callbacks only
 * set bits in dirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock, and it updates only the views whose bits are set. The view model is watched
 * through observable slot 0, so each of its property changes reaches onFieldChange and becomes one
 * bit. Text typed into inputField flows back through valueListener to the model's setValue.
 */
package elroro.binding2;

import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.adapters.TextViewBindingAdapter;
import elroro.binding.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.databinding.InverseBindingListener;
import elroro.validation.RequiredValidator;
import elroro.viewmodel2.FormField;

import providence.nassau.mobile.providencehealth.R;

public class CalendarInputBinding extends TextInputBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_IDS;

    static  {
        INCLUDES = null;
        // Views the layout does not tag are given slots here. btnCalendar takes slot 4, after the
        // tagged container, inputLayout, inputField and divider in slots 0 to 3.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.btnCalendar, 4);
    }

    @NonNull
    public final ConstraintLayout container;

    // Writes the edited text back into the view model
    public InverseBindingListener valueListener = new InverseBindingListener(){
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(CalendarInputBinding.this.inputField);
            FormField vm = CalendarInputBinding.this.viewModel;
            {
                // With no view model set, the typed text is dropped and not stored anywhere, so
                // edits made before setViewModel are lost.
                if ((((vm) != (null)) ? 1 : 0) != 0) {
                    {
                        vm.setValue(value);
                    }
                }
            }
        }
    };
    /**
     * The pending-change bits are 0x1 (view model replaced or wholly changed), 0x2 (hint), 0x4 to
     * 0x200 (one view-model property each, see onChangeViewModel) and 0x400 (full rebind). Outside
     * the constructor, every read and write of this field happens inside synchronized(this).
     */
    public long dirtyFlags;

    public CalendarInputBinding(DataBindingComponent $bindingComponent, View root) {
        // Maps the five slots of the inflated layout into an array indexed by slot, then hands it
        // to the array constructor.
        this(
                $bindingComponent, root, ViewDataBinding.mapBindings(
                        $bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }

    public CalendarInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, and the view model uses slot 0. bindings[4]
        // (btnCalendar) goes only to the superclass.
        super(
                bindingComponent, root, 1, ((AppCompatImageView) (bindings[4])), ((TextInputLayout) (bindings[1])), ((TextInputEditText) (bindings[2])), ((View) (bindings[3])));
        // This -1 does not last: invalidateAll at the end of the constructor overwrites it with
        // the full-rebind bit alone.
        this.dirtyFlags = -1L;
        // The tags the layout used for mapping are cleared. From here on the views are reached
        // through their fields.
        this.inputLayout.setTag(null);
        this.inputField.setTag(null);
        this.container =  ((ConstraintLayout) (bindings[0]));
        this.container.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        // Guarantees that the first executeBindings sets every view and attaches valueListener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x400 is part of every mask in executeBindings, so one
            // pass refreshes all views and any finer bits would add nothing.
            dirtyFlags = 1024;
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
        // Unknown ids return false so the caller knows the variable is not part of this layout. A
        // value of the wrong type fails at the cast with ClassCastException.
        if (151 == variableId) {
            setInputValue(((String) (variable)));
        }
        else if (178 == variableId) {
            setViewModel(((RequiredValidator) (variable)));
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
            // Only bit 0x2 is set, so the next pass re-applies the hint (mask 0x402) and reads
            // nothing from the view model.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(151);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable RequiredValidator ViewModel) {
        // Registering first moves slot 0's observation to the new model, so its later property
        // changes reach onFieldChange. Bit 0x1 is in every view-model mask, so a new model
        // refreshes every model-driven view.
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
        // Only slot 0 is observed. Any other slot returns false, which requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel(((RequiredValidator) (object)), fieldId);
        }
        return false;
    }
    // Field ids are the generated property ids of the view model
    public final boolean onChangeViewModel(RequiredValidator ViewModel, int fieldId) {
        // fieldId 0 means the whole object changed, and it sets the same bit as a new view model.
        // For example, id 130 sets 0x10: in executeBindings only mask 0x411 contains it, so only
        // isErrorEnabled is read and applied. Unknown ids return false.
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
        else if (fieldId == 51) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 130) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 174) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 81) {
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
        else if (fieldId == 153) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 173) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a change that arrives during this pass
        // sets fresh bits and causes another pass, instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String InputValue = this.inputValue;
        RequiredValidator viewModel = this.viewModel;
        // These defaults apply when the view model is null or its bit is not set: null error,
        // errors off, visibility 0 (View.VISIBLE), null value, input type 0, no watcher and not
        // editable.
        java.lang.String error = null;
        boolean errorEnabled = false;
        int visibility = 0;
        @Nullable java.lang.String value = null;
        int inputType = 0;
        TextWatcher textWatcher = null;
        Drawable icon = null;
        boolean editable = false;

        // 0x7fd is every bit except 0x2, so a change to the hint alone skips all view-model reads.
        if (((dirtyFlags & 0x7fdL) != 0)) {
            // Each read mask is 0x400 (full rebind), plus 0x1 (whole model), plus that property's
            // own bit.
            if (((dirtyFlags & 0x411L) != 0)) {
                if (viewModel != null) {
                    errorEnabled = viewModel.isErrorEnabled();
                }
            }
            if (((dirtyFlags & 0x405L) != 0)) {
                if (viewModel != null) {
                    visibility = viewModel.getVisibility();
                }
            }
            if (((dirtyFlags & 0x501L) != 0)) {
                if (viewModel != null) {
                    textWatcher = viewModel.getTextWatcher();
                }
            }
            if (((dirtyFlags & 0x441L) != 0)) {
                if (viewModel != null) {
                    inputType = viewModel.getInputType();
                }
            }
            if (((dirtyFlags & 0x409L) != 0)) {
                if (viewModel != null) {
                    error = viewModel.getError();
                }
            }
            if (((dirtyFlags & 0x421L) != 0)) {
                // With no view model, iconRes stays 0 and the call below is still made with it.
                int iconRes = 0;
                if (viewModel != null) {
                    iconRes = viewModel.getIconRes();
                }
                icon = elroro.w2.a.e(getRoot().getContext(), iconRes);
            }
            if (((dirtyFlags & 0x601L) != 0)) {
                if (viewModel != null) {
                    editable = viewModel.isEditable();
                }
                if (((dirtyFlags & 0x601L) != 0)) {
                    dirtyFlags |= ((editable) ? 0x1000L : 0x800L);
                }
            }
            if (((dirtyFlags & 0x481L) != 0)) {
                if (viewModel != null) {
                    value = viewModel.getValue();
                }
            }
        }
        // The hint comes from inputValue, not the view model, so only bits 0x2 and 0x400 refresh
        // it.
        if (((dirtyFlags & 0x402L) != 0)) {
            this.inputLayout.setHint(InputValue);
        }
        if (((dirtyFlags & 0x409L) != 0)) {
            this.inputLayout.setError(error);
        }
        if (((dirtyFlags & 0x411L) != 0)) {
            this.inputLayout.setErrorEnabled((errorEnabled));
        }
        if (((dirtyFlags & 0x421L) != 0)) {
            TextViewBindingAdapter.c(this.inputField, icon);
        }
        if (((dirtyFlags & 0x441L) != 0)) {
            TextViewBindingAdapter.e(this.inputField, inputType);
        }
        if (((dirtyFlags & 0x481L) != 0)) {
            TextViewBindingAdapter.setText(this.inputField, value);
        }
        if (((dirtyFlags & 0x501L) != 0)) {
            BindingAdapters.addTextWatcher(this.inputField, textWatcher);
        }
        // Only a full rebind attaches valueListener, so it is attached at construction and after
        // each invalidateAll, not on ordinary property changes.
        if (((dirtyFlags & 0x400L) != 0)) {
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, valueListener);
        }
        if (((dirtyFlags & 0x405L) != 0)) {
            this.container.setVisibility(visibility);
        }
        // The divider follows the model's editable flag, which is false when no view model is set.
        if (((dirtyFlags & 0x601L) != 0)) {
            BindingAdapters.setVisible(this.divider, editable);
        }
    }
}
