/*
 * Binds the password field both ways to the view model's wifiPassword. executeBindings writes the
 * model value into the field, and a text watcher, installed on a full refresh, calls an inverse
 * listener that copies each edit back through setWifiPassword. Model changes arrive through
 * setViewModel, onFieldChange and invalidateAll, which set bits in mDirtyFlags and schedule a
 * rebind. executeBindings consumes those bits under the lock, so several changes before a frame
 * collapse into one pass.
 */
package org.elroro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.DataBindingComponent;

import org.elroro.BR;
import org.elroro.R;

public class ElroroTytocareInputPasswordBindingImpl extends ElroroTytocareInputPasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids of four plain views mapped to slots 2 to 5; slot 0 is the root and slot 1 the password
     * field, both found by their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtTytoCareConnectToTheNetwork, 2);
        sViewsWithIds.put(R.id.textInputLayoutTytoCareWifiPassword, 3);
        sViewsWithIds.put(R.id.imgInfo, 4);
        sViewsWithIds.put(R.id.txt5GHzNetworksNotSupported, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Reads mViewModel at each call, so edits always go to the model set most recently; with no
     * model set, the edit is not stored anywhere.
     */
    private InverseBindingListener tytoCareInputWifiPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.wifiPassword
            //         is viewModel.setWifiPassword((String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(tytoCareInputWifiPassword);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setWifiPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public ElroroTytocareInputPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root, password field and the four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ElroroTytocareInputPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Cast indices must match the slot each view was mapped to; argument order follows the
        // base constructor instead.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the mapping tags on the root and the password field; setRootTag then attaches
        // this binding to the root.
        this.mboundView0.setTag(null);
        this.tytoCareInputWifiPassword.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means full refresh and is also the only bit that installs the text watcher;
                // 0x1 and 0x2 only refresh the field text.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the viewModel id is accepted; any other id returns false.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel viewModel) {
        // Moves observation in slot 0 from the old model to the new one before the field is
        // updated.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot; true asks the base class to rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.wifiPassword) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock so changes that arrive mid-bind trigger a new pass rather
        // than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelWifiPassword = null;
        org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel viewModel = mViewModel;

        // A null model leaves viewModelWifiPassword null, so the field is set to null text.
        if ((dirtyFlags & 0x7L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.wifiPassword
                        viewModelWifiPassword = viewModel.getWifiPassword();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // TextViewBindingAdapter.setText leaves the field untouched when its text already
            // matches, so the bind that follows a write-back does not reset the text or cursor
            // while typing.
            TextViewBindingAdapter.setText(this.tytoCareInputWifiPassword, viewModelWifiPassword);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // register the inverse listener that writes edits back to the view model
            TextViewBindingAdapter.setTextWatcher(this.tytoCareInputWifiPassword, null, null, null
            , tytoCareInputWifiPasswordandroidTextAttrChanged);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4, so the
     * first bind both writes the text and installs the watcher.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
