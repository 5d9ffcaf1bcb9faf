/*
 * Binds a PaymentOptionViewModel to the card-upload layout, putting its icon and selected icon on
 * the two card images and its visibility on the container. setViewModel and change callbacks from
 * the observed view model only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes those bits, re-reads just the getters whose bits are set and writes the results to the
 * views. The bits are read and written inside synchronized blocks on this object.
 */
package elroro.binding2;

import android.graphics.drawable.BitmapDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.payment.PaymentOptionViewModel;

import providence.nassau.mobile.providencehealth.R;

public class CardUploadBindingImpl extends CardUploadBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view found by resource id to its slot in the bindings array. Slots 0 to 2 are
     * absent here and hold the container and the two card images.
     */
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout container;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtUploadCard, 3);
        sViewsWithIds.put(R.id.viewFrontCardBorder, 4);
        sViewsWithIds.put(R.id.imgFrontCamera, 5);
        sViewsWithIds.put(R.id.viewBackCardBorder, 6);
        sViewsWithIds.put(R.id.imgBackCamera, 7);
        sViewsWithIds.put(R.id.txtFrontOfCard, 8);
        sViewsWithIds.put(R.id.txtSkipStep, 9);
    }

    /**
     * Bit 0x1 marks a new view model, and 0x2, 0x4 and 0x8 mark property changes with field ids
     * 180, 59 and 7. 0x10 requests a full rebind. The initial -1 is replaced by 0x10 when the
     * constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public CardUploadBindingImpl(elroro.r3.c bindingComponent, View root) {
        // 10 is the length of the bindings array, giving one slot for each index 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10,
                sIncludes, sViewsWithIds));
    }
    public CardUploadBindingImpl(elroro.r3.c bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[7]
                , (ImageView) bindings[2]
                , (ImageView) bindings[5]
                , (ImageView) bindings[1]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[3]
                , (View) bindings[6]
                , (View) bindings[4]
                );
        this.backCardImage.setTag(null);
        this.frontCardImage.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // Schedules a first pass so the views are written even if setViewModel is never called.
        // With no view model, that pass writes visibility 0 and null icons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because every mask in executeBindings contains 0x10.
                mDirtyFlags = 0x10L;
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
        // 178 is the same id announced by notifyPropertyChanged in setViewModel. Any other id
        // changes nothing and returns false.
        if (178 == variableId) {
            setViewModel((PaymentOptionViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(PaymentOptionViewModel viewModel) {
        // Points observation slot 0 at the new view model and drops the previous one. Its property
        // changes then arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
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
                return handleViewModelChange((PaymentOptionViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a field id to its dirty bit and returns true so the base class requests a rebind. An
     * unknown id returns false and sets nothing. The view-model parameter is not read.
     */
    public final boolean handleViewModelChange(PaymentOptionViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 180: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 59: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 7: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so changes reported while this pass runs
            // set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelVisibility = 0;
        android.graphics.drawable.BitmapDrawable viewModelSelectedIcon = null;
        android.graphics.drawable.BitmapDrawable viewModelIcon = null;
        elroro.payment.PaymentOptionViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Each getter runs only when its own bit, 0x1 or 0x10 is set. For a change with field
            // id 59, dirtyFlags is 0x4, which only 0x15 contains, so only getIcon runs and only
            // the front image is updated.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedIcon
                        viewModelSelectedIcon = viewModel.getSelectedIcon();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.visibility
                            viewModelVisibility = viewModel.getVisibility();
                        }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.icon
                            viewModelIcon = viewModel.getIcon();
                        }
            }
        }
        // With a null view model these writes still happen, using null icons and visibility 0, the
        // value of View.VISIBLE.
        if ((dirtyFlags & 0x19L) != 0) {

            elroro.s3.b.a(this.backCardImage, viewModelSelectedIcon);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            elroro.s3.b.a(this.frontCardImage, viewModelIcon);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            this.container.setVisibility(viewModelVisibility);
        }
    }
}
