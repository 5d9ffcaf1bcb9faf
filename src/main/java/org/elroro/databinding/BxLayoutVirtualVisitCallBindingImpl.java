/*
 * Implements the call layout's bindings by watching the TytoCareViewModel and the
 * VirtualVisitCallViewModel and pushing their values into the views. Each setter and each observed
 * property change sets a bit in mDirtyFlags and schedules a rebind. executeBindings later takes
 * and clears those bits under the object lock, recomputes only the values whose mask matches, and
 * writes them to the affected views. Observable slot 0 is the TytoCareViewModel and slot 1 the
 * call model, so updateRegistration and onFieldChange must use the same numbers. Bit 0x80 from
 * invalidateAll appears in every mask, which forces one full pass after construction.
 */
package org.elroro.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.appcompat.content.res.AppCompatResources;

import org.elroro.BR;
import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.VirtualVisitCallViewModel;

public class BxLayoutVirtualVisitCallBindingImpl extends BxLayoutVirtualVisitCallBinding  {

    /**
     * This layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the bindings array. Slots 8 to 25 are views found by id
        // only, while slots 0 to 7 are the root and the views that bindings write to, which the
        // constructor later releases from their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subscriberVideoRenderer, 8);
        sViewsWithIds.put(R.id.expand_collapse_local, 9);
        sViewsWithIds.put(R.id.publisherVideoRenderer, 10);
        sViewsWithIds.put(R.id.tytoCareIconContainerConference, 11);
        sViewsWithIds.put(R.id.imageTytoCareConference, 12);
        sViewsWithIds.put(R.id.messageContainer, 13);
        sViewsWithIds.put(R.id.buttonContainer, 14);
        sViewsWithIds.put(R.id.hangupConference, 15);
        sViewsWithIds.put(R.id.hangup_image, 16);
        sViewsWithIds.put(R.id.micConference, 17);
        sViewsWithIds.put(R.id.micButtonIcon, 18);
        sViewsWithIds.put(R.id.toggleButtonMic, 19);
        sViewsWithIds.put(R.id.cameraConference, 20);
        sViewsWithIds.put(R.id.imageSwitchCamera, 21);
        sViewsWithIds.put(R.id.imageSwitchCameraIcon, 22);
        sViewsWithIds.put(R.id.imageSwitchCameraButton, 23);
        sViewsWithIds.put(R.id.chatConference, 24);
        sViewsWithIds.put(R.id.chat_image, 25);
    }
    /**
     * Bit set of pending work: 0x1 and 0x2 mean a new TytoCareViewModel or call model, 0x4
     * tytoEnabled, 0x8 tytoButtonText, 0x10 localVideoExpanded, 0x20 message, 0x40
     * showSpinnerProgress, and 0x80 everything. It starts at -1 until invalidateAll in the
     * constructor replaces it with 0x80, and it is only read or written while holding the lock on
     * this.
     */
    private long mDirtyFlags = -1L;

    public BxLayoutVirtualVisitCallBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the size of the bindings array, one entry for each slot from 0 through 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));

    }
    private BxLayoutVirtualVisitCallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 observable slots and the located views; each array index must match the base
        // constructor's parameter position. For example, bindings[0] is the root ConstraintLayout
        // stored as container and bindings[1] becomes btnCollapseImg.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.ToggleButton) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ToggleButton) bindings[7]
            , (android.widget.ToggleButton) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[11]
            );
        // Clears the lookup tags on the views that receive values, now that mapBindings has placed
        // them in the array.
        this.btnCollapseImg.setTag(null);
        this.cameraButtonIcon.setTag(null);
        this.constraintLayoutTytoCareButtonConference.setTag(null);
        this.container.setTag(null);
        this.messageProgressBar.setTag(null);
        this.textViewMessage.setTag(null);
        this.toggleButtonCamera.setTag(null);
        this.txtAddTytoDeviceConference.setTag(null);
        // Stores this binding on the root view so later lookups on that view return it.
        setRootTag(root);
        // Marks everything dirty so the first pass fills all bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x80 alone already matches every mask in
                // executeBindings and older bits would add nothing.
                mDirtyFlags = 0x80L;
        }
        // Only asks for a pass; the views are written later by executeBindings, not here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true for any set bit until executeBindings copies the flags and zeroes them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.tytoCareViewModel == variableId) {
            setTytoCareViewModel((org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((org.elroro.services.virtualvisit.video.fragment.viewmodels.VirtualVisitCallViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTytoCareViewModel(@Nullable org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel TytoCareViewModel) {
        // Moves the slot 0 listener to the new model and drops the one on the previous model; with
        // null, nothing is observed in that slot.
        updateRegistration(0, TytoCareViewModel);
        this.mTytoCareViewModel = TytoCareViewModel;
        synchronized(this) {
            // 0x1 lies in both 0x85 and 0x89, so tytoEnabled and tytoButtonText are both read
            // again.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the binding object itself that the variable changed.
        notifyPropertyChanged(BR.tytoCareViewModel);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable org.elroro.services.virtualvisit.video.fragment.viewmodels.VirtualVisitCallViewModel ViewModel) {
        // Slot 1 holds the call model and must match case 1 in onFieldChange.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 lies in 0xa2, 0x92 and 0xc2, so the message, the expand state and the spinner
            // all refresh while the TytoCareViewModel views are left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTytoCareViewModel((org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel) object, fieldId);
            case 1 :
                return onChangeViewModel((org.elroro.services.virtualvisit.video.fragment.viewmodels.VirtualVisitCallViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each watched property to its own bit; any other property id returns false and causes no
     * work.
     */
    private boolean onChangeTytoCareViewModel(org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel TytoCareViewModel, int fieldId) {
        // BR._all means every property may have changed, so it is handled like a model swap.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.tytoEnabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.tytoButtonText) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * For example, a change to message sets only 0x20, which matches just 0xa2, so only
     * textViewMessage is rewritten.
     */
    private boolean onChangeViewModel(org.elroro.services.virtualvisit.video.fragment.viewmodels.VirtualVisitCallViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.localVideoExpanded) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.message) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.showSpinnerProgress) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step; a change that arrives during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads both model fields once so the whole pass works from one snapshot even if a setter
        // runs meanwhile.
        org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel tytoCareViewModel = mTytoCareViewModel;
        org.elroro.services.virtualvisit.video.fragment.viewmodels.VirtualVisitCallViewModel viewModel = mViewModel;
        // These defaults stand in when a model is null. Views whose mask does not match are never
        // written, so defaults of a clean group never reach them.
        java.lang.String tytoCareViewModelTytoButtonText = null;
        boolean tytoCareViewModelTytoEnabled = false;
        boolean tytoCareViewModelTytoButtonTextEmpty = false;
        int tytoCareViewModelTytoEnabledViewVisibleViewGone = 0;
        int tytoCareViewModelTytoButtonTextEmptyViewGoneViewVisible = 0;
        java.lang.String viewModelMessage = null;
        boolean viewModelLocalVideoExpanded = false;
        boolean viewModelLocalVideoExpandedNot = false;
        Drawable viewModelLocalVideoExpandedCollapseDrawable = null;
        Drawable viewModelLocalVideoExpandedCameraDrawable = null;
        boolean viewModelShowSpinnerProgress = false;
        int viewModelShowSpinnerProgressViewVisibleViewGone = 0;
        // 0x8d combines 0x85 and 0x89, the two groups fed by the TytoCareViewModel.
        if ((dirtyFlags & 0x8dL) != 0) {

            if ((dirtyFlags & 0x85L) != 0) {

                    // A null TytoCareViewModel leaves tytoEnabled false, which sets the button row
                    // to GONE below.
                    if (tytoCareViewModel != null) {
                        // read tytoCareViewModel.tytoEnabled
                        tytoCareViewModelTytoEnabled = tytoCareViewModel.getTytoEnabled();
                    }
                if((dirtyFlags & 0x85L) != 0) {
                    if(tytoCareViewModelTytoEnabled) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                    // read tytoCareViewModel.tytoEnabled ? View.VISIBLE : View.GONE
                    tytoCareViewModelTytoEnabledViewVisibleViewGone = ((tytoCareViewModelTytoEnabled) ? (View.VISIBLE) : (View.GONE));
            }
            // 0x89 covers the button text: a new model, a tytoButtonText change or a full refresh.
            if ((dirtyFlags & 0x89L) != 0) {

                    if (tytoCareViewModel != null) {
                        // read tytoCareViewModel.tytoButtonText
                        tytoCareViewModelTytoButtonText = tytoCareViewModel.getTytoButtonText();
                    }

                    // Only a non-null empty string counts as empty; a null text keeps the label
                    // VISIBLE with its text set to null.
                    if (tytoCareViewModelTytoButtonText != null) {
                        // read tytoCareViewModel.tytoButtonText.isEmpty()
                        tytoCareViewModelTytoButtonTextEmpty = tytoCareViewModelTytoButtonText.isEmpty();
                    }
                if((dirtyFlags & 0x89L) != 0) {
                    if(tytoCareViewModelTytoButtonTextEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                    // read tytoCareViewModel.tytoButtonText.isEmpty() ? View.GONE : View.VISIBLE
                    tytoCareViewModelTytoButtonTextEmptyViewGoneViewVisible = ((tytoCareViewModelTytoButtonTextEmpty) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // 0xf2 groups the call model bits 0x10, 0x20 and 0x40 with 0x2 and 0x80.
        if ((dirtyFlags & 0xf2L) != 0) {

            if ((dirtyFlags & 0xa2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.getMessage();
                    }
            }
            if ((dirtyFlags & 0x92L) != 0) {

                    // With no call model the local video counts as not expanded.
                    if (viewModel != null) {
                        // read viewModel.localVideoExpanded
                        viewModelLocalVideoExpanded = viewModel.getLocalVideoExpanded();
                    }
                if((dirtyFlags & 0x92L) != 0) {
                    if(viewModelLocalVideoExpanded) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                }

                    // read !viewModel.localVideoExpanded
                    viewModelLocalVideoExpandedNot = !viewModelLocalVideoExpanded;
                    // Expanded shows ic_arrow_collapse and collapsed shows ic_arrow_expand; the
                    // drawable is loaded with btnCollapseImg's context so it follows that view's
                    // theme.
                    if (viewModelLocalVideoExpanded) {
                        viewModelLocalVideoExpandedCollapseDrawable = AppCompatResources.getDrawable(btnCollapseImg.getContext(), R.drawable.ic_arrow_collapse);
                    } else {
                        viewModelLocalVideoExpandedCollapseDrawable = AppCompatResources.getDrawable(btnCollapseImg.getContext(), R.drawable.ic_arrow_expand);
                    }
                    // read viewModel.localVideoExpanded ? ic_videocam : ic_videocam_off
                    viewModelLocalVideoExpandedCameraDrawable = ((viewModelLocalVideoExpanded) ? (AppCompatResources.getDrawable(cameraButtonIcon.getContext(), R.drawable.ic_videocam)) : (AppCompatResources.getDrawable(cameraButtonIcon.getContext(), R.drawable.ic_videocam_off)));
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    // A null model or a false flag gives GONE for the progress bar.
                    if (viewModel != null) {
                        // read viewModel.showSpinnerProgress
                        viewModelShowSpinnerProgress = viewModel.getShowSpinnerProgress();
                    }
                if((dirtyFlags & 0xc2L) != 0) {
                    if(viewModelShowSpinnerProgress) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                    // read viewModel.showSpinnerProgress ? View.VISIBLE : View.GONE
                    viewModelShowSpinnerProgressViewVisibleViewGone = ((viewModelShowSpinnerProgress) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Writes happen only for groups whose mask matched. The camera toggle gets the inverse of
        // localVideoExpanded, so it is checked while the local video is collapsed.
        if ((dirtyFlags & 0x92L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.btnCollapseImg, viewModelLocalVideoExpandedCollapseDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.cameraButtonIcon, viewModelLocalVideoExpandedCameraDrawable);
            CompoundButtonBindingAdapter.setChecked(this.toggleButtonCamera, viewModelLocalVideoExpandedNot);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            this.constraintLayoutTytoCareButtonConference.setVisibility(tytoCareViewModelTytoEnabledViewVisibleViewGone);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.messageProgressBar.setVisibility(viewModelShowSpinnerProgressViewVisibleViewGone);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            TextViewBindingAdapter.setText(this.textViewMessage, viewModelMessage);
        }
        // Text and visibility both derive from tytoButtonText, so they are written together under
        // one mask.
        if ((dirtyFlags & 0x89L) != 0) {
            TextViewBindingAdapter.setText(this.txtAddTytoDeviceConference, tytoCareViewModelTytoButtonText);
            this.txtAddTytoDeviceConference.setVisibility(tytoCareViewModelTytoButtonTextEmptyViewGoneViewVisible);
        }
    }
}
