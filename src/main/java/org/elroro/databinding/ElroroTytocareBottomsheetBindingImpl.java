/*
 * Concrete binding for the bottom sheet: it reads four view-model properties into the header, the
 * primary button, the separator and the footer text, and forwards the view model to six included
 * bindings. mapBindings fills a 14-slot array: tagged views in slots 0–5, includes in 6–11 (all
 * inside slot 2), and id-only views in 12–13. Setters and onFieldChange OR bits into mDirtyFlags
 * under synchronized(this). executeBindings snapshots and clears those bits, recomputes only the
 * values whose bits are set, then runs each child's pending bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner all cascade to the six children.
 */
package org.elroro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import org.elroro.BR;
import org.elroro.R;

public class ElroroTytocareBottomsheetBindingImpl extends ElroroTytocareBottomsheetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the same 14 slots as the mapBindings call below.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // All six includes sit inside slot 2. The three arrays are parallel, so name, slot and
        // layout at the same index must move together, e.g. "elroro_tytocare_loading" → slot 11 →
        // loading layout.
        sIncludes.setIncludes(2
            , new String[] {"elroro_tytocare_explanation", "elroro_tytocare_authorize_location_permissions", "elroro_tytocare_input_ssid", "elroro_tytocare_input_password", "elroro_tytocare_qr_code", "elroro_tytocare_loading"}
            , new int[] {6, 7, 8, 9, 10, 11}
            , new int[] {org.elroro.R.layout.elroro_tytocare_explanation, org.elroro.R.layout.elroro_tytocare_authorize_location_permissions, org.elroro.R.layout.elroro_tytocare_input_ssid, org.elroro.R.layout.elroro_tytocare_input_password, org.elroro.R.layout.elroro_tytocare_qr_code, org.elroro.R.layout.elroro_tytocare_loading});
        sViewsWithIds = new SparseIntArray();
        // These two views are found by id alone and get no data-bound value; they land in slots 12
        // and 13.
        sViewsWithIds.put(R.id.imgSwipe, 12);
        sViewsWithIds.put(R.id.scrollViewTytoCareContent, 13);
    }

    public ElroroTytocareBottomsheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: tagged views 0–5, includes 6–11, id-only views 12–13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ElroroTytocareBottomsheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 local fields: observable slots 0–6, dispatched in onFieldChange, where slot n sets
        // flag bit 1<<n. Each cast below takes a fixed array slot, e.g. the header text from slot
        // 1 and the outer frame from slot 0, so the slots here and in the static block must agree.
        super(bindingComponent, root, 7
            , (android.widget.RelativeLayout) bindings[2]
            , (android.view.View) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.view.View) bindings[12]
            , (androidx.core.widget.NestedScrollView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (ElroroTytocareAuthorizeLocationPermissionsBinding) bindings[7]
            , (ElroroTytocareExplanationBinding) bindings[6]
            , (ElroroTytocareInputPasswordBinding) bindings[9]
            , (ElroroTytocareInputSsidBinding) bindings[8]
            , (ElroroTytocareLoadingBinding) bindings[11]
            , (ElroroTytocareQrCodeBinding) bindings[10]
            );
        // Clears the tags mapBindings used to find these views, leaving each view's tag free.
        this.bottomSheetContentContainer.setTag(null);
        this.bottomSheetSeparator.setTag(null);
        this.btnBottomSheet.setTag(null);
        this.txtBottomSheetFooterButton.setTag(null);
        this.txtBottomSheetHeader.setTag(null);
        this.tytoCareBottomSheetFrameLayout.setTag(null);
        // Marks each included binding as contained in this one, so a rebind requested by a child
        // is forwarded to this binding.
        setContainedBinding(this.tytoCareContentAllowPermission);
        setContainedBinding(this.tytoCareContentExplanation);
        setContainedBinding(this.tytoCareContentInputPassword);
        setContainedBinding(this.tytoCareContentInputSSID);
        setContainedBinding(this.tytoCareContentLoading);
        setContainedBinding(this.tytoCareContentQRCode);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 is flag 11, the invalidate-all bit; every mask in executeBindings includes
                // it, so the next pass re-reads all four properties and re-pushes the view model.
                mDirtyFlags = 0x800L;
        }
        // Invalidate resources bound to child viewDataBinding containers.
        tytoCareContentExplanation.invalidateAll();
        tytoCareContentAllowPermission.invalidateAll();
        tytoCareContentInputSSID.invalidateAll();
        tytoCareContentInputPassword.invalidateAll();
        tytoCareContentQRCode.invalidateAll();
        tytoCareContentLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own bits are checked first; after that, any child with pending work also
        // counts, in the same fixed order as invalidateAll.
        if (tytoCareContentExplanation.hasPendingBindings()) {
            return true;
        }
        if (tytoCareContentAllowPermission.hasPendingBindings()) {
            return true;
        }
        if (tytoCareContentInputSSID.hasPendingBindings()) {
            return true;
        }
        if (tytoCareContentInputPassword.hasPendingBindings()) {
            return true;
        }
        if (tytoCareContentQRCode.hasPendingBindings()) {
            return true;
        }
        if (tytoCareContentLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel) variable);
        }
        else {
            // Unknown variable ids return false instead of throwing.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel ViewModel) {
        // Registers the view model in observable slot 5, replacing any previous registration
        // there; its change events then reach onFieldChange with localFieldId 5.
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is flag 5; every mask in executeBindings contains it, so a new view model
            // refreshes every bound value.
            mDirtyFlags |= 0x20L;
        }
        // Tells observers of this binding that its viewModel variable changed, then schedules a
        // rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Each child gets the same owner, so whatever they observe follows this binding's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        tytoCareContentExplanation.setLifecycleOwner(lifecycleOwner);
        tytoCareContentAllowPermission.setLifecycleOwner(lifecycleOwner);
        tytoCareContentInputSSID.setLifecycleOwner(lifecycleOwner);
        tytoCareContentInputPassword.setLifecycleOwner(lifecycleOwner);
        tytoCareContentQRCode.setLifecycleOwner(lifecycleOwner);
        tytoCareContentLoading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match flag bits: slot n maps to bit 1<<n, e.g. slot 5 (the view model) to
        // 0x20 and slot 6 (the loading content) to 0x40.
        switch (localFieldId) {
            case 0 :
                return onChangeTytoCareContentAllowPermission((ElroroTytocareAuthorizeLocationPermissionsBinding) object, fieldId);
            case 1 :
                return onChangeTytoCareContentQRCode((ElroroTytocareQrCodeBinding) object, fieldId);
            case 2 :
                return onChangeTytoCareContentInputPassword((ElroroTytocareInputPasswordBinding) object, fieldId);
            case 3 :
                return onChangeTytoCareContentExplanation((ElroroTytocareExplanationBinding) object, fieldId);
            case 4 :
                return onChangeTytoCareContentInputSSID((ElroroTytocareInputSsidBinding) object, fieldId);
            case 5 :
                return onChangeViewModel((org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel) object, fieldId);
            case 6 :
                return onChangeTytoCareContentLoading((ElroroTytocareLoadingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTytoCareContentAllowPermission(ElroroTytocareAuthorizeLocationPermissionsBinding TytoCareContentAllowPermission
, int fieldId) {
        // A whole-object change of this child sets bit 0x1 and is reported as handled; other field
        // ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTytoCareContentQRCode(ElroroTytocareQrCodeBinding TytoCareContentQRCode
, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTytoCareContentInputPassword(ElroroTytocareInputPasswordBinding TytoCareContentInputPassword
, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTytoCareContentExplanation(ElroroTytocareExplanationBinding TytoCareContentExplanation
, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTytoCareContentInputSSID(ElroroTytocareInputSsidBinding TytoCareContentInputSSID
, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel ViewModel
, int fieldId) {
        // A whole-object change sets 0x20, which every mask below contains, so all four properties
        // are re-read. A single property change only sets its own bit: a new title, for example,
        // sets 0x80 and refreshes just the header.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.bottomSheetTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.bottomSheetPrimaryButtonEnabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.bottomSheetPrimaryButtonText) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.bottomSheetSecondaryButtonText) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // Property ids not bound in this layout are reported as unhandled.
        return false;
    }
    private boolean onChangeTytoCareContentLoading(ElroroTytocareLoadingBinding TytoCareContentLoading
, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Defaults used when the view model is null: no texts, the button disabled, and visibility
        // 0 (View.VISIBLE) until computed.
        long dirtyFlags = 0;
        int viewModelBottomSheetPrimaryButtonTextButtonBottomSheetVISIBLEButtonBottomSheetGONE = 0;
        org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel viewModel = mViewModel;
        java.lang.String viewModelBottomSheetTitle = null;
        java.lang.String viewModelBottomSheetSecondaryButtonText = null;
        java.lang.String viewModelBottomSheetPrimaryButtonText = null;
        boolean viewModelBottomSheetPrimaryButtonEnabled = false;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives during this pass sets
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 0xfa0 covers bits 5 and 7–11: the view model, its four properties and invalidate-all. If
        // none of them is set, no property is read.
        if ((dirtyFlags & 0xfa0L) != 0) {


            // 0x8a0 = title 0x80 | view model 0x20 | invalidate-all 0x800; the inner masks below
            // follow the same pattern for their own property.
            if ((dirtyFlags & 0x8a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bottomSheetTitle
                        viewModelBottomSheetTitle = viewModel.getBottomSheetTitle();
                    }
            }
            // 0x920 uses bit 0x100, the enabled state.
            if ((dirtyFlags & 0x920L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bottomSheetPrimaryButtonEnabled
                        viewModelBottomSheetPrimaryButtonEnabled = viewModel.getBottomSheetPrimaryButtonEnabled();
                    }
            }
            // 0xc20 uses bit 0x400, the footer text.
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bottomSheetSecondaryButtonText
                        viewModelBottomSheetSecondaryButtonText = viewModel.getBottomSheetSecondaryButtonText();
                    }
            }
            // 0xa20 uses bit 0x200, the primary text, from which both the button text and the
            // shared visibility are derived.
            if ((dirtyFlags & 0xa20L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bottomSheetPrimaryButtonText
                        viewModelBottomSheetPrimaryButtonText = viewModel.getBottomSheetPrimaryButtonText();
                    }


                    // read (viewModel.bottomSheetPrimaryButtonText).isEmpty()
                    boolean viewModelBottomSheetPrimaryButtonTextIsEmpty = false;
                    // A null text counts as not empty, so it yields VISIBLE: "" gives GONE, "OK"
                    // gives VISIBLE, and a null view model leaves the text null and the button
                    // visible.
                    if (viewModelBottomSheetPrimaryButtonText != null) {
                        viewModelBottomSheetPrimaryButtonTextIsEmpty = viewModelBottomSheetPrimaryButtonText.isEmpty();
                    }
                if((dirtyFlags & 0xa20L) != 0) {
                    if(viewModelBottomSheetPrimaryButtonTextIsEmpty) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read (viewModel.bottomSheetPrimaryButtonText).isEmpty() ? View.GONE : View.VISIBLE
                    viewModelBottomSheetPrimaryButtonTextButtonBottomSheetVISIBLEButtonBottomSheetGONE = ((viewModelBottomSheetPrimaryButtonTextIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // The separator and the button share one visibility value, so both hide together when the
        // primary text is empty.
        if ((dirtyFlags & 0xa20L) != 0) {

            this.bottomSheetSeparator.setVisibility(viewModelBottomSheetPrimaryButtonTextButtonBottomSheetVISIBLEButtonBottomSheetGONE);
            TextViewBindingAdapter.setText(this.btnBottomSheet, viewModelBottomSheetPrimaryButtonText);
            this.btnBottomSheet.setVisibility(viewModelBottomSheetPrimaryButtonTextButtonBottomSheetVISIBLEButtonBottomSheetGONE);
        }
        if ((dirtyFlags & 0x920L) != 0) {

            // A null view model leaves this false, which disables the button.
            this.btnBottomSheet.setEnabled(viewModelBottomSheetPrimaryButtonEnabled);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            TextViewBindingAdapter.setText(this.txtBottomSheetFooterButton, viewModelBottomSheetSecondaryButtonText);
        }
        if ((dirtyFlags & 0x8a0L) != 0) {

            TextViewBindingAdapter.setText(this.txtBottomSheetHeader, viewModelBottomSheetTitle);
        }
        // 0x820: only a new view model or invalidate-all re-pushes it into the six children; a
        // single property change does not.
        if ((dirtyFlags & 0x820L) != 0) {

                this.tytoCareContentAllowPermission.setViewModel(viewModel);
                this.tytoCareContentExplanation.setViewModel(viewModel);
                this.tytoCareContentInputPassword.setViewModel(viewModel);
                this.tytoCareContentInputSSID.setViewModel(viewModel);
                this.tytoCareContentLoading.setViewModel(viewModel);
                this.tytoCareContentQRCode.setViewModel(viewModel);
        }
        // Children run after receiving the view model above, so they bind against it in this same
        // pass; each call only does work if that child has pending bindings.
        executeBindingsOn(tytoCareContentExplanation);
        executeBindingsOn(tytoCareContentAllowPermission);
        executeBindingsOn(tytoCareContentInputSSID);
        executeBindingsOn(tytoCareContentInputPassword);
        executeBindingsOn(tytoCareContentQRCode);
        executeBindingsOn(tytoCareContentLoading);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tytoCareContentAllowPermission
        flag 1 (0x2L): tytoCareContentQRCode
        flag 2 (0x4L): tytoCareContentInputPassword
        flag 3 (0x8L): tytoCareContentExplanation
        flag 4 (0x10L): tytoCareContentInputSSID
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): tytoCareContentLoading
        flag 7 (0x80L): bottomSheetTitle
        flag 8 (0x100L): bottomSheetPrimaryButtonEnabled
        flag 9 (0x200L): bottomSheetPrimaryButtonText
        flag 10 (0x400L): bottomSheetSecondaryButtonText
        flag 11 (0x800L): null
        flag 12 (0x1000L): bottomSheetPrimaryButtonText.isEmpty() ? View.GONE : View.VISIBLE
        flag 13 (0x2000L): bottomSheetPrimaryButtonText.isEmpty() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
