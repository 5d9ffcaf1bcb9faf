/*
 * Implements the waiting-room binding. It maps fourteen view slots, registers the included
 * TytoCare button binding as a child, and shows or hides the Vimeo and YouTube containers
 * depending on whether the view model's LiveData values are null. Setters and change callbacks set
 * bits in mDirtyFlags; executeBindings then takes and clears those bits and touches only the views
 * whose bits are set. Local field slots 0 to 3 watch the Vimeo URL, the TytoCare view model, the
 * included binding and the YouTube id. The child binding is rebound at the end of every pass.
 */
package org.elroro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.media3.ui.PlayerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import org.elroro.BR;
import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;
import org.elroro.services.virtualvisit.video.fragment.uiviews.AutoFitTextureView;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.WaitingRoomViewModel;

public class BxLayoutWaitingRoomBindingImpl extends BxLayoutWaitingRoomBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit meanings: 1 Vimeo URL changed, 2 TytoCare view model, 4 included button binding, 8
     * YouTube id, 16 view model set, 32 invalidate all. executeBindings also sets 64 to 512 in its
     * local copy only.
     */
    private long mDirtyFlags;

    public BxLayoutWaitingRoomBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Fourteen slots: 0 is the root container, 1 the YouTube container, 2 the Vimeo container,
        // 3 the included button binding, and 4 to 13 the ids in sViewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 14, sIncludes, sViewsWithIds));
    }

    private BxLayoutWaitingRoomBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Passes 4 as the count of observed local fields, matching the four cases in
        // onFieldChange.
        super(dataBindingComponent, view, 4, (Barrier) bindings[4], (ElroroTytocareButtonLayoutBinding) bindings[3], (FloatingActionButton) bindings[12], (TextView) bindings[11], (ConstraintLayout) bindings[0], (LinearLayout) bindings[6], (TextView) bindings[8], (TextView) bindings[7], (AutoFitTextureView) bindings[13], (TextView) bindings[10], (PlayerView) bindings[2], (TextView) bindings[5], (ProgressBar) bindings[9], (FrameLayout) bindings[1]);
        // The field has no initializer, so it is set here after super; invalidateAll below
        // replaces it with 32.
        this.mDirtyFlags = -1L;
        // Registers the included binding as a child, so its rebind requests go through this
        // binding.
        setContainedBinding(this.btnTytoCare);
        // Clears the tags that the root and the two video containers carried for mapBindings;
        // these slots have no entry in sViewsWithIds.
        this.container.setTag(null);
        this.vimeoContainer.setTag(null);
        this.youtubeContainer.setTag(null);
        setRootTag(view);
        // Marks everything dirty, including the child, and schedules the first pass.
        invalidateAll();
    }

    static {
        // The root (slot 0) includes elroro_tytocare_button_layout, and its binding is placed in
        // slot 3.
        IncludedLayouts includedLayouts = new IncludedLayouts(14);
        sIncludes = includedLayouts;
        // Slot 3 is taken by the include, which is why the id table starts at slot 4.
        includedLayouts.setIncludes(0, new String[]{"elroro_tytocare_button_layout"}, new int[]{3}, new int[]{R.layout.elroro_tytocare_button_layout});
        sViewsWithIds.put(R.id.barrier, 4);
        sViewsWithIds.put(R.id.waitTimeMessage, 5);
        sViewsWithIds.put(R.id.estimateTimeLayout, 6);
        sViewsWithIds.put(R.id.estimatedWaitTimeTitle, 7);
        sViewsWithIds.put(R.id.estimatedWaitTime, 8);
        sViewsWithIds.put(R.id.waitTimeProgress, 9);
        sViewsWithIds.put(R.id.textView, 10);
        sViewsWithIds.put(R.id.cancelLink, 11);
        sViewsWithIds.put(R.id.buttonStartChat, 12);
        sViewsWithIds.put(R.id.localVideoView, 13);
    }

    /**
     * Runs for local field 0. Only BR._all sets bit 1, and returning true tells the base class a
     * rebind is needed.
     */
    private boolean onChangeViewModelVimeoUrl(LiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs for local field 1 and uses bit 2, the same bit setTytoCareViewModel sets.
     */
    private boolean onChangeTytoCareViewModel(TytoCareViewModel tytoCareViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs for local field 2 and sets bit 4, which no mask in executeBindings includes.
     */
    private boolean onChangeBtnTytoCare(ElroroTytocareButtonLayoutBinding elroroTytocareButtonLayoutBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Same as the Vimeo handler, but for local field 3 and bit 8.
     */
    private boolean onChangeViewModelYoutubeId(LiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by local field slot: 0 is the Vimeo URL, 1 the TytoCare view model, 2 the
        // included binding and 3 the YouTube id. Unknown slots report no change.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    return onChangeViewModelYoutubeId((LiveData) object, fieldId);
                }
                return onChangeBtnTytoCare((ElroroTytocareButtonLayoutBinding) object, fieldId);
            }
            return onChangeTytoCareViewModel((TytoCareViewModel) object, fieldId);
        }
        return onChangeViewModelVimeoUrl((LiveData) object, fieldId);
    }

    @Override // org.elroro.databinding.BxLayoutWaitingRoomBinding
    public void setViewModel(WaitingRoomViewModel waitingRoomViewModel) {
        // No registration happens here; the LiveData inside the view model is registered when
        // executeBindings reads it. Bit 16 makes the next pass recompute both video containers.
        this.mViewModel = waitingRoomViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override // org.elroro.databinding.BxLayoutWaitingRoomBinding
    public void setTytoCareViewModel(TytoCareViewModel tytoCareViewModel) {
        // Observes the new TytoCare view model in slot 1, replacing any earlier one. Its changes
        // come back through onFieldChange as bit 2.
        updateRegistration(1, tytoCareViewModel);
        this.mTytoCareViewModel = tytoCareViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.tytoCareViewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for the two declared variables; any other id returns false.
        if (BR.tytoCareViewModel == variableId) {
            setTytoCareViewModel((TytoCareViewModel) variable);
        } else {
            if (BR.viewModel != variableId) {
                return false;
            }
            setViewModel((WaitingRoomViewModel) variable);
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so any LiveData it observes follows the same
        // lifecycle.
        this.btnTytoCare.setLifecycleOwner(lifecycleOwner);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here.
        return this.btnTytoCare.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 alone is enough, because every mask in executeBindings (57, 49, 56, 34)
            // includes it.
            this.mDirtyFlags = 32L;
        }
        // Invalidates the child too, since its views are not covered by this binding's flags.
        this.btnTytoCare.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        int vimeoVisibility;
        int youtubeVisibility;
        // Takes and clears the flags under the lock, so changes that arrive while binding set
        // fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        TytoCareViewModel tytoCareViewModel = this.mTytoCareViewModel;
        WaitingRoomViewModel waitingRoomViewModel = this.mViewModel;
        // 57 = 32+16+8+1, which covers every reason to re-read the view model's LiveData.
        long viewModelFlags = dirtyFlags & 57;
        String youtubeIdValue = null;
        if (viewModelFlags != 0) {
            // 49 = 32+16+1: invalidate, a new view model, or a Vimeo URL change.
            long vimeoFlags = dirtyFlags & 49;
            boolean youtubeIdMissing = true;
            if (vimeoFlags != 0) {
                // A null view model gives a null LiveData and then a null value, so the container
                // is hidden.
                LiveData<String> vimeoUrl = waitingRoomViewModel != null ? waitingRoomViewModel.getVimeoUrl() : null;
                // Re-registers slot 0 on each pass that reads the URL, so a new view model's
                // LiveData replaces the old observer, and null drops it.
                updateLiveDataRegistration(0, vimeoUrl);
                String vimeoUrlValue = vimeoUrl != null ? vimeoUrl.getValue() : null;
                boolean vimeoUrlMissing = vimeoUrlValue == null;
                if (vimeoFlags != 0) {
                    if (vimeoUrlMissing) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                // 8 is View.GONE and 0 is View.VISIBLE; for example, a null URL hides the Vimeo
                // container and any non-null string, even empty, shows it.
                if (vimeoUrlMissing) {
                    vimeoVisibility = 8;
                } else {
                    vimeoVisibility = 0;
                }
            } else {
                vimeoVisibility = 0;
            }
            // 56 = 32+16+8: invalidate, a new view model, or a YouTube id change. Bits 64 and 128
            // added just above fall outside this mask.
            long youtubeFlags = dirtyFlags & 56;
            if (youtubeFlags != 0) {
                LiveData<String> youtubeId = waitingRoomViewModel != null ? waitingRoomViewModel.getYoutubeId() : null;
                // Slot 3 follows the same replace-or-drop rule as slot 0.
                updateLiveDataRegistration(3, youtubeId);
                if (youtubeId != null) {
                    youtubeIdValue = youtubeId.getValue();
                }
                if (youtubeIdValue != null) {
                    youtubeIdMissing = false;
                }
                if (youtubeFlags != 0) {
                    if (youtubeIdMissing) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                if (youtubeIdMissing) {
                    youtubeVisibility = 8;
                } else {
                    youtubeVisibility = 0;
                }
            } else {
                youtubeVisibility = 0;
            }
        } else {
            youtubeVisibility = 0;
            vimeoVisibility = 0;
        }
        // 34 = 32+2, so the TytoCare view model is pushed to the child on invalidate or when it
        // was set or changed.
        if ((dirtyFlags & 34) != 0) {
            this.btnTytoCare.setTytoCareViewModel(tytoCareViewModel);
        }
        if ((dirtyFlags & 49) != 0) {
            this.vimeoContainer.setVisibility(vimeoVisibility);
        }
        // For example, flags of 1 from a Vimeo URL change give 1 & 56 = 0. The YouTube container
        // then keeps its current visibility, and the 0 from the else branch is not applied.
        if ((dirtyFlags & 56) != 0) {
            this.youtubeContainer.setVisibility(youtubeVisibility);
        }
        // Runs the child's pending bindings now, so it reflects the view model handed over above
        // in the same pass.
        ViewDataBinding.executeBindingsOn(this.btnTytoCare);
    }
}
