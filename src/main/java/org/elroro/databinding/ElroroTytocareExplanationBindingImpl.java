/*
 * Drives two views of the explanation layout from the view model's tytoCareInformationLink: the
 * link text view shows the string, and the help container is visible unless the string is empty.
 * Setting the model, a notice for that property or for all properties, and invalidateAll each OR a
 * bit into mDirtyFlags and schedule a rebind. executeBindings later takes and clears the bits
 * under the lock, reads the link once and writes both views in the same pass. The model is
 * observed through local slot 0.
 */
package org.elroro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import org.elroro.BR;
import org.elroro.R;

public class ElroroTytocareExplanationBindingImpl extends ElroroTytocareExplanationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids of the six views without bound values, mapped to slots 3 to 8; slots 0 to 2 (root, help
     * container, link text) are found by their binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtTytoCareDescription1, 3);
        sViewsWithIds.put(R.id.txtTytoCareDescription2, 4);
        sViewsWithIds.put(R.id.txtTytoCareDescription3, 5);
        sViewsWithIds.put(R.id.imgInfo, 6);
        sViewsWithIds.put(R.id.txt5GHzNetworksNotSupported, 7);
        sViewsWithIds.put(R.id.txtForMoreInformation, 8);
    }
    /**
     * Root ConstraintLayout; it takes no bound value, but its mapping tag is cleared in the
     * constructor.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ElroroTytocareExplanationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots in total: root, two bound views and six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Argument order follows the base constructor, not slot order, so each cast index must match
     * the view its slot was mapped to.
     */
    private ElroroTytocareExplanationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the mapping tags on the three tagged views once they have been found; setRootTag
        // then attaches this binding to the root.
        this.constraintLayoutTytoCareHelpContainer.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtMoreInfoLink.setTag(null);
        setRootTag(root);
        // The first bind runs with flag 0x4 even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means full refresh; 0x1 is model replaced or all properties changed, 0x2 is
                // the link changed.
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
        // Moves observation in slot 0 from the previous model to the new one before updating the
        // field.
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
        // Slot 0 is the only observed slot; true means the base class must rebind.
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
        else if (fieldId == BR.tytoCareInformationLink) {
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
        // Copying then clearing under the lock lets changes that arrive during binding start a new
        // pass rather than be lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelConstraintLayoutTytoCareHelpContainerTytoCareInformationLinkIsEmptyViewGONEViewVISIBLE = 0;
        org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel viewModel = mViewModel;
        java.lang.String viewModelTytoCareInformationLink = null;
        boolean viewModelTytoCareInformationLinkIsEmpty = false;

        // Worked cases: link "abc" gives isEmpty false and VISIBLE; link "" gives true and GONE; a
        // null model or null link leaves isEmpty false, so the container stays VISIBLE while the
        // text is set to null.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tytoCareInformationLink
                        viewModelTytoCareInformationLink = viewModel.getTytoCareInformationLink();
                    }


                    // read viewModel.tytoCareInformationLink.empty
                    if (viewModelTytoCareInformationLink != null) {
                        viewModelTytoCareInformationLinkIsEmpty = viewModelTytoCareInformationLink.isEmpty();
                    }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelTytoCareInformationLinkIsEmpty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read !(viewModel.tytoCareInformationLink).empty ? View.VISIBLE : View.GONE
                    viewModelConstraintLayoutTytoCareHelpContainerTytoCareInformationLinkIsEmptyViewGONEViewVISIBLE = ((!viewModelTytoCareInformationLinkIsEmpty) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both views are written in the same pass, so after any bind the text and the
            // container visibility come from the same link value.
            this.constraintLayoutTytoCareHelpContainer.setVisibility(viewModelConstraintLayoutTytoCareHelpContainerTytoCareInformationLinkIsEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.txtMoreInfoLink, viewModelTytoCareInformationLink);
        }
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * the first bind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
