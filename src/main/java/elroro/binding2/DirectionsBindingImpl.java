/*
 * Binds a LocationCard to an icon and a title inside a root row, refreshing only the views whose
 * source properties changed. Setting the card, or a change notice from it, records bits in
 * mDirtyFlags under a lock and schedules a rebind. executeBindings takes and clears those bits,
 * calls the matching getters and pushes the values into the views.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import elroro.binding.BindingAdapters;
import elroro.cards.LocationCard;

import providence.nassau.mobile.providencehealth.R;

public class DirectionsBindingImpl extends ButtonRowBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The button has no binding tag, so it is located by id into slot 3. The binding pass
        // never touches it.
        sViewsWithIds.put(R.id.btnDetailsDirections, 3);
    }

    public long mDirtyFlags = -1L;

    public DirectionsBindingImpl(elroro.r3.c bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DirectionsBindingImpl(elroro.r3.c bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.iconView.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 belongs to every mask in executeBindings, so a full refresh rereads
                // every property.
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
            // 178 is the data binding id of the viewModel variable
            if (178 == variableId) {
                setViewModel((LocationCard) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(LocationCard ViewModel) {
        // Moves the slot 0 listener to the new card, so its change notices reach
        // onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new card refreshes all three bindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((LocationCard) object, fieldId);
        }
        return false;
    }
    /**
     * Each property id sets its own bit, and each bit is in one mask only: 134 sets 0x2
     * (hasTitle), 66 sets 0x4 (imageUrl) and 1 sets 0x8 (title). For example, id 66 gives 0x4,
     * which only mask 0x15 holds, so only the image is reloaded. Any other id returns false and
     * causes no rebind.
     */
    public final boolean onChangeViewModel(LocationCard ViewModel, int fieldId) {
        // fieldId 0 means that every property of the view model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
            // Snapshot and clear under the lock, so a change during this pass schedules another
            // pass rather than being dropped.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelImageUrl = null;
        java.lang.String viewModelTitle = null;
        boolean viewModelHasTitle = false;
        int viewModelHasTitleViewVisibleViewGone = 0;
        LocationCard viewModel = mViewModel;

        // 0x1f is the union of the three masks, so all reads are skipped when none of its bits is
        // set.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    // read viewModel.imageUrl
                    viewModelImageUrl = viewModel.getImageUrl();
                }
            }
            // The icon's visibility follows hasTitle. True gives View.VISIBLE; false, or no card
            // at all, gives View.GONE.
            if ((dirtyFlags & 0x13L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasTitle
                    viewModelHasTitle = viewModel.getHasTitle();
                }
                if((dirtyFlags & 0x13L) != 0) {
                    if(viewModelHasTitle) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read viewModel.hasTitle ? View.VISIBLE : View.GONE
                viewModelHasTitleViewVisibleViewGone = ((viewModelHasTitle) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            this.iconView.setVisibility(viewModelHasTitleViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // With no card, a null URL is passed on.
            BindingAdapters.loadImage(this.iconView, viewModelImageUrl);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            elroro.s3.d.f(this.titleText, viewModelTitle);
        }
    }
}
