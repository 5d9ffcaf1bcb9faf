/*
 * Binds a ClinicsBottomSheetViewModel to the web-content layout by switching four views on and
 * off: the first list, the progress bar, the second list and the web view, each driven by one
 * boolean getter. setViewModel and property-change callbacks only set bits in mDirtyFlags under
 * the lock and request a rebind. executeBindings takes and clears the bits, calls only the getters
 * whose bits are set, and passes each result to BindingAdapters.setVisible.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import elroro.binding.BindingAdapters;
import elroro.clinics.ClinicsBottomSheetViewModel;

import providence.nassau.mobile.providencehealth.R;

public class WebContentBindingImpl extends WebContentBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The scroll view and separator are found by id into slots 5 and 6, the separator through an
     * id from the org.elroro.featureflag R class. Slots 0 to 4 hold the container, both lists, the
     * progress bar and the web view.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nestedScrollView, 5);
        sViewsWithIds.put(org.elroro.featureflag.R.id.imgSwipe, 6);
    }

    /**
     * 0x1 marks a new view model, and 0x2, 0x4, 0x8 and 0x10 mark property changes with field ids
     * 36, 110, 37 and 75. 0x20 is a full rebind. The -1 is overwritten by invalidateAll in the
     * constructor.
     */
    public long mDirtyFlags = -1L;

    public WebContentBindingImpl(elroro.r3.c bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }
    public WebContentBindingImpl(elroro.r3.c bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[0]
                , (RecyclerView) bindings[1]
                , (ProgressBar) bindings[3]
                , (View) bindings[6]
                , (NestedScrollView) bindings[5]
                , (RecyclerView) bindings[2]
                , (WebView) bindings[4]
                );
        // Tags are cleared only for the views in slots 0 to 4; the scroll view and separator are
        // left as they are.
        this.container.setTag(null);
        this.recyclerView.setTag(null);
        this.progressBar.setTag(null);
        this.secondaryRecyclerView.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // 178 routes to setViewModel; other ids return false.
        if (178 == variableId) {
            setViewModel((ClinicsBottomSheetViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(ClinicsBottomSheetViewModel viewModel) {
        // Observation in slot 0 moves to the new view model before it is stored, so its later
        // changes arrive in onFieldChange.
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
                return handleViewModelChange((ClinicsBottomSheetViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each known field id sets exactly one bit and returns true, which makes the base class
     * request a rebind. Id 0 counts as a whole new view model, and unknown ids return false.
     */
    public final boolean handleViewModelChange(ClinicsBottomSheetViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 36: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 110: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 37: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 75: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All four flags default to false, and executeBindings passes those defaults on when
        // viewModel is null.
        boolean viewModelIsLearnMore = false;
        boolean viewModelIsReady = false;
        boolean viewModelIsClinicsList = false;
        elroro.clinics.ClinicsBottomSheetViewModel viewModel = this.viewModel;
        boolean viewModelIsQuickDetailsOrDetails = false;

        // Each getter's mask is its own bit plus 0x1 and 0x20: 0x23 for isClinicsList, 0x25 for
        // isQuickDetailsOrDetails, 0x29 for isReady and 0x31 for isLearnMore.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x25L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isQuickDetailsOrDetails
                        viewModelIsQuickDetailsOrDetails = viewModel.isQuickDetailsOrDetails();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isReady
                        viewModelIsReady = viewModel.isReady();
                    }
            }
            if ((dirtyFlags & 0x23L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isClinicsList
                        viewModelIsClinicsList = viewModel.isClinicsList();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLearnMore
                        viewModelIsLearnMore = viewModel.isLearnMore();
                    }
            }
        }
        // For example, a change with field id 37 leaves dirtyFlags at 0x8. Only 0x29 contains that
        // bit, so isReady alone is read and only the progress bar is updated.
        if ((dirtyFlags & 0x23L) != 0) {

            BindingAdapters.setVisible(this.recyclerView, viewModelIsClinicsList);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            BindingAdapters.setVisible(this.progressBar, viewModelIsReady);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            BindingAdapters.setVisible(this.secondaryRecyclerView, viewModelIsQuickDetailsOrDetails);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            BindingAdapters.setVisible(this.webView, viewModelIsLearnMore);
        }
    }
}
