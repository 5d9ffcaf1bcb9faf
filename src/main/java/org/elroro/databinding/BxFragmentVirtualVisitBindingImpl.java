/*
 * Implements the virtual visit fragment binding by keeping a bit mask of what changed and pushing
 * only the affected values into the views. Setters, and change callbacks from the observed view
 * models and included bindings, set bits in mDirtyFlags under the object lock and request a
 * rebind. executeBindings later snapshots and clears the mask, reads the needed values from the
 * VirtualVisitViewModel, and applies them to the progress bar and the four included layouts.
 * Included bindings are linked as contained bindings and also receive the lifecycle owner,
 * invalidation and execution from this one.
 */
package org.elroro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import androidx.lifecycle.LifecycleOwner;
import androidx.databinding.DataBindingComponent;

import org.elroro.BR;
import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;
import org.elroro.services.virtualvisit.video.fragment.VirtualVisitViewModel;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.VirtualVisitCallViewModel;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.VirtualVisitChatViewModel;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.WaitingRoomViewModel;

public class BxFragmentVirtualVisitBindingImpl extends BxFragmentVirtualVisitBinding {

    /**
     * Root slot 0 includes four layouts whose bindings fill slots 2 to 5 of the six-entry array;
     * there is no table of extra views with IDs.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(
            0,
            new String[]{"bx_layout_waiting_room",
                "bx_layout_virtual_visit_call",
                "bx_layout_virtual_visit_chat",
                "elroro_tytocare_bottomsheet"},
            new int[]{
                2,
                3,
                4,
                5},
            new int[]{R.layout.bx_layout_waiting_room,
                R.layout.bx_layout_virtual_visit_call,
                R.layout.bx_layout_virtual_visit_chat,
                R.layout.elroro_tytocare_bottomsheet});
        sViewsWithIds = null;
    }

    public BxFragmentVirtualVisitBindingImpl(DataBindingComponent bindingComponent,
        View root) {
        // mapBindings walks the inflated tree once and returns six entries: 0 the coordinator
        // root, 1 the progress bar, and 2 to 5 the included bindings in waiting room, call, chat,
        // bottom sheet order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BxFragmentVirtualVisitBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Eight local field slots match onFieldChange cases 0 to 7; the array entries are cast and
        // passed in the parameter order the base constructor expects, not in slot order.
        super(bindingComponent, root, 8
            , (BxLayoutVirtualVisitChatBinding) bindings[4]
            , (BxLayoutVirtualVisitCallBinding) bindings[3]
            , (ProgressBar) bindings[1]
            , (ElroroTytocareBottomsheetBinding) bindings[5]
            , (CoordinatorLayout) bindings[0]
            , (BxLayoutWaitingRoomBinding) bindings[2]
        );
        // Links each included binding to this one as its containing binding.
        setContainedBinding(this.chatLayout);
        setContainedBinding(this.conferenceLayout);
        // Clears the tags that mapBindings used to locate these views.
        this.progressBarTytoCare.setTag(null);
        setContainedBinding(this.tytoCareBottomSheet);
        this.virtualVisitLayout.setTag(null);
        setContainedBinding(this.waitingRoomLayout);
        // The root tag lets bind find this binding again from its view; invalidateAll then marks
        // everything dirty so the first pass writes every value.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Passes the owner on to all four included bindings so they observe with the same lifecycle as
     * this binding.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        waitingRoomLayout.setLifecycleOwner(lifecycleOwner);
        conferenceLayout.setLifecycleOwner(lifecycleOwner);
        chatLayout.setLifecycleOwner(lifecycleOwner);
        tytoCareBottomSheet.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * True if this binding has any dirty bit or any included binding has pending work; only the
     * flag read is locked, and the child checks run outside the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (waitingRoomLayout.hasPendingBindings()) {
            return true;
        }
        if (conferenceLayout.hasPendingBindings()) {
            return true;
        }
        if (chatLayout.hasPendingBindings()) {
            return true;
        }
        if (tytoCareBottomSheet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1000 is the full-invalidation bit; every mask tested in executeBindings includes
            // it, so the next pass recomputes and rewrites all values.
            mDirtyFlags = 4096L;
        }
        // The children are invalidated too, and then a single rebind is requested for this
        // binding.
        waitingRoomLayout.invalidateAll();
        conferenceLayout.invalidateAll();
        chatLayout.invalidateAll();
        tytoCareBottomSheet.invalidateAll();
        requestRebind();
    }

    /**
     * Dispatches a variable by its BR id and returns false for any other id, so the caller can
     * tell the variable was not accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.tytoCareViewModel == variableId) {
            setTytoCareViewModel((org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((org.elroro.services.virtualvisit.video.fragment.VirtualVisitViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTytoCareViewModel(TytoCareViewModel TytoCareViewModel) {
        // Moves the observer in slot 6 from the old model to the new one, so later change events
        // for it arrive through onFieldChange case 6.
        updateRegistration(6, TytoCareViewModel);
        this.mTytoCareViewModel = TytoCareViewModel;
        synchronized (this) {
            // 0x40 lies outside the 0x1fa4 mask, so a new TytoCare model skips every
            // VirtualVisitViewModel read and only drives the 0x1040 block that hands it to three
            // children.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.tytoCareViewModel);
        super.requestRebind();
    }

    @Override
    public void setViewModel(VirtualVisitViewModel ViewModel) {
        // Slot 7 observes the main view model; its property changes map to bits 0x100 to 0x800 in
        // onChangeViewModel.
        updateRegistration(7, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x80 is part of every view-model mask, so a new model recomputes all visibilities
            // and re-reads every nested view model.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Routes a change from observer slot localFieldId to its handler: slots 0, 1, 3 and 4 are the
     * included bindings, 2 and 5 are nested view models read from the main model, and 6 and 7 are
     * the two variables; unknown slots return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeChatLayout((BxLayoutVirtualVisitChatBinding) object, fieldId);
            case 1:
                return onChangeConferenceLayout((BxLayoutVirtualVisitCallBinding) object, fieldId);
            case 2:
                return onChangeViewModelVirtualVisitCallViewModel((VirtualVisitCallViewModel) object, fieldId);
            case 3:
                return onChangeTytoCareBottomSheet((ElroroTytocareBottomsheetBinding) object, fieldId);
            case 4:
                return onChangeWaitingRoomLayout((BxLayoutWaitingRoomBinding) object, fieldId);
            case 5:
                return onChangeViewModelVirtualVisitChatViewModel((VirtualVisitChatViewModel) object, fieldId);
            case 6:
                return onChangeTytoCareViewModel((TytoCareViewModel) object, fieldId);
            case 7:
                return onChangeViewModel((VirtualVisitViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeChatLayout(BxLayoutVirtualVisitChatBinding ChatLayout, int fieldId) {
        // Only a whole-object change (BR._all) sets this slot's bit, here 0x1; any other field id
        // returns false and schedules nothing, and the handlers below follow the same pattern.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeConferenceLayout(BxLayoutVirtualVisitCallBinding ConferenceLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelVirtualVisitCallViewModel(VirtualVisitCallViewModel ViewModelVirtualVisitCallViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTytoCareBottomSheet(ElroroTytocareBottomsheetBinding TytoCareBottomSheet, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeWaitingRoomLayout(BxLayoutWaitingRoomBinding WaitingRoomLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelVirtualVisitChatViewModel(VirtualVisitChatViewModel ViewModelVirtualVisitChatViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTytoCareViewModel(TytoCareViewModel TytoCareViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(VirtualVisitViewModel ViewModel, int fieldId) {
        // Each watched property has its own bit, so a change rebinds only the view it drives:
        // waitingRoomVisible 0x100, callViewVisible 0x200, chatViewVisible 0x400, loading 0x800;
        // BR._all sets 0x80, which is included in every one of their masks.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == BR.waitingRoomVisible) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == BR.callViewVisible) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == BR.chatViewVisible) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == BR.loading) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The mask is copied and zeroed under the lock, so a change arriving during this pass sets
        // fresh bits and is applied by a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TytoCareViewModel tytoCareViewModel = mTytoCareViewModel;
        VirtualVisitChatViewModel virtualVisitChatViewModel = null;
        // The variables are read once into locals. When viewModel is null every read below is
        // skipped and the defaults apply: false flags yield INVISIBLE, and the included layouts
        // receive null view models.
        VirtualVisitViewModel viewModel = mViewModel;
        int waitingRoomLayoutRootVisibility = 0;
        int conferenceLayoutRootVisibility = 0;
        int chatLayoutRootVisibility = 0;
        int progressBarTytoCareAndroidVisibility = 0;
        boolean callViewVisible = false;
        boolean loading = false;
        boolean viewModelWaitingRoomVisible = false;
        VirtualVisitCallViewModel viewModelVirtualVisitCallViewModel = null;
        WaitingRoomViewModel viewModelWaitingRoomViewModel = null;
        boolean viewModelChatViewVisible = false;

        // 0x1fa4 combines the invalidate bit, the main model bit, its four property bits and the
        // two nested model bits; changes only to included layouts (0x1, 0x2, 0x8, 0x10) or to
        // TytoCare (0x40) skip all of these reads.
        if ((dirtyFlags & 0x1fa4L) != 0) {


                // Worked case: loading changes, so onChangeViewModel sets 0x800; 0x800 matches
                // 0x1fa4 and 0x1880 but none of 0x1080, 0x1280, 0x1180, 0x1084, 0x10a0 or 0x1480,
                // so only the progress bar visibility is recomputed and applied.
                if ((dirtyFlags & 0x1880L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.loading
                        loading = viewModel.getLoading();
                    }
                    if ((dirtyFlags & 0x1880L) != 0) {
                        // The bits set here and in the matching blocks below (0x2000 to 0x100000)
                        // only record which branch was taken; nothing later in this method tests
                        // them.
                        if (loading) {
                                dirtyFlags |= 0x100000L;
                        } else {
                                dirtyFlags |= 0x80000L;
                        }
                    }
                    // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
                    progressBarTytoCareAndroidVisibility = ((loading) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                if ((dirtyFlags & 0x1080L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.waitingRoomViewModel
                            viewModelWaitingRoomViewModel = viewModel.getWaitingRoomViewModel();
                        }
                }
                if ((dirtyFlags & 0x1280L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.callViewVisible
                        callViewVisible = viewModel.getCallViewVisible();
                    }
                    if ((dirtyFlags & 0x1280L) != 0) {
                        if (callViewVisible) {
                                dirtyFlags |= 0x10000L;
                        } else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                    conferenceLayoutRootVisibility = ((callViewVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                if ((dirtyFlags & 0x1180L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.waitingRoomVisible
                        viewModelWaitingRoomVisible = viewModel.getWaitingRoomVisible();
                    }
                    if ((dirtyFlags & 0x1180L) != 0) {
                        if (viewModelWaitingRoomVisible) {
                                dirtyFlags |= 0x4000L;
                        } else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    waitingRoomLayoutRootVisibility = ((viewModelWaitingRoomVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }

                // Re-registers observer slot 2 on whichever call view model is current, including
                // null, so a replaced nested model stops reporting and the new one reports through
                // bit 0x4, which re-runs this read.
                if ((dirtyFlags & 0x1084L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.virtualVisitCallViewModel
                            viewModelVirtualVisitCallViewModel = viewModel.getVirtualVisitCallViewModel();
                        }
                        updateRegistration(2, viewModelVirtualVisitCallViewModel);
                }

                // Slot 5 is moved the same way for the chat view model; its changes set 0x20,
                // which re-runs this read and the setViewModel call on chatLayout.
                if ((dirtyFlags & 0x10a0L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.virtualVisitChatViewModel
                            virtualVisitChatViewModel = viewModel.getVirtualVisitChatViewModel();
                        }
                        updateRegistration(5, virtualVisitChatViewModel);
                }
                if ((dirtyFlags & 0x1480L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.chatViewVisible
                        viewModelChatViewVisible = viewModel.getChatViewVisible();
                    }
                    if ((dirtyFlags & 0x1480L) != 0) {
                        if (viewModelChatViewVisible) {
                                dirtyFlags |= 0x40000L;
                        } else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                    chatLayoutRootVisibility = ((viewModelChatViewVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
        }
        // Second phase: the values computed above are written to the views under the same masks,
        // so a view is touched only when one of its inputs changed.
        if ((dirtyFlags & 0x10a0L) != 0) {

            this.chatLayout.setViewModel(virtualVisitChatViewModel);
        }
        if ((dirtyFlags & 0x1480L) != 0) {

            this.chatLayout.getRoot().setVisibility(chatLayoutRootVisibility);
        }
        if ((dirtyFlags & 0x1084L) != 0) {

            this.conferenceLayout.setViewModel(viewModelVirtualVisitCallViewModel);
        }
        // The same TytoCare model is shared by the call layout, the bottom sheet and the waiting
        // room layout.
        if ((dirtyFlags & 0x1040L) != 0) {

            this.conferenceLayout.setTytoCareViewModel(tytoCareViewModel);
            this.tytoCareBottomSheet.setViewModel(tytoCareViewModel);
            this.waitingRoomLayout.setTytoCareViewModel(tytoCareViewModel);
        }
        if ((dirtyFlags & 0x1280L) != 0) {

            this.conferenceLayout.getRoot().setVisibility(conferenceLayoutRootVisibility);
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            this.progressBarTytoCare.setVisibility(progressBarTytoCareAndroidVisibility);
        }
        if ((dirtyFlags & 0x1080L) != 0) {

            this.waitingRoomLayout.setViewModel(viewModelWaitingRoomViewModel);
        }
        if ((dirtyFlags & 0x1180L) != 0) {

            this.waitingRoomLayout.getRoot().setVisibility(waitingRoomLayoutRootVisibility);
        }
        // Each included binding then runs its own pending bindings, so the values just pushed into
        // it reach its views in this same pass.
        executeBindingsOn(waitingRoomLayout);
        executeBindingsOn(conferenceLayout);
        executeBindingsOn(chatLayout);
        executeBindingsOn(tytoCareBottomSheet);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
