/*
 * Binds a patient-information screen to a PatientInformationViewModel2; the screen is a scroll
 * view with a recycler, a container with two included layouts, a button and a progress bar. The
 * model is observed as local field 1. Its loading value toggles the button against the progress
 * bar, its authorized value shows or hides the recycler, and the model itself is forwarded to both
 * included bindings. Those child bindings are invalidated, checked for pending work, executed and
 * given the lifecycle owner together with this one, so the screen rebinds as a unit.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.binding.BindingAdapters;
import elroro.patientinfo.PatientInformationViewModel2;

import providence.nassau.mobile.providencehealth.R;

public class PatientInformationBindingImpl extends PatientInformationBinding2 {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The container at index 2 includes two layouts whose bindings land at indexes 5 and 6.
        // Index 7 is the header found by id, which gives eight slots in all.
        sIncludes.setIncludes(2, 
            new String[] {"bx_fragment_patient_information_someone_else", "bx_fragment_patient_information_parent"},
            new int[] {5, 6},
            new int[] {R.layout.bx_fragment_patient_information_someone_else,
                R.layout.bx_fragment_patient_information_parent});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtPatientInfoHeader, 7);
    }

    public PatientInformationBindingImpl(elroro.r3.c bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public PatientInformationBindingImpl(elroro.r3.c bindingComponent, View root, Object[] bindings) {
        // Local field count 3 covers the parent binding, the view model and the someone-else
        // binding, matching the three cases in onFieldChange. Index 6 becomes pageView and index 5
        // becomes timeSlots.
        super(bindingComponent, root, 3
            , (ThemedButton) bindings[3]
            , (ProgressBar) bindings[4]
            , (LinearLayout) bindings[2]
            , (ParentInformationBaseBinding) bindings[6]
            , (RecyclerView) bindings[1]
            , (NestedScrollView) bindings[0]
            , (ContentBinding) bindings[5]
            , (TextView) bindings[7]
            );
        this.button.setTag(null);
        this.progressBar.setTag(null);
        this.container.setTag(null);
        // setContainedBinding links each included binding to this one, so rebind requests from the
        // child are routed through this binding.
        setContainedBinding(this.pageView);
        this.recycler.setTag(null);
        this.scrollView.setTag(null);
        setContainedBinding(this.timeSlots);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit. The children are invalidated as well, because
                // executeBindingsOn only runs work that is already pending in them.
                mDirtyFlags = 0x20L;
        }
        timeSlots.invalidateAll();
        pageView.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts, so the screen reports itself settled
        // only when all three bindings are clean.
        if (timeSlots.hasPendingBindings()) {
            return true;
        }
        if (pageView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (178 == variableId) {
            setPatientInfo((PatientInformationViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPatientInfo(PatientInformationViewModel2 PatientInfo) {
        // The view model is local field 1, so its notifications reach onChangeViewModel.
        updateRegistration(1, PatientInfo);
        this.patientInfo = PatientInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(elroro.d4.r lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.timeSlots.setLifecycleOwner(lifecycleOwner);
        this.pageView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeParentBinding((ParentInformationBaseBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((PatientInformationViewModel2) object, fieldId);
            case 2 :
                return onChangeSomeoneElseBinding((ContentBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeParentBinding(ParentInformationBaseBinding ParentBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModel(PatientInformationViewModel2 ViewModel, int fieldId) {
        // Id 0 sets 0x2, which refreshes everything bound to the model. Id 140 sets 0x8, which
        // only recomputes the recycler visibility, and id 77 sets 0x10, which only recomputes
        // loading.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 140) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSomeoneElseBinding(ContentBinding SomeoneElseBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
            mDirtyFlags = 0;
        }
        boolean viewModelLoading = false;
        boolean viewModelNotLoading = false;
        int viewModelAuthorizedVisibility = 0;
        PatientInformationViewModel2 viewModel = patientInfo;

        // 0x3a is the union of every bit read below; bits 0x1 and 0x4 from the included bindings
        // affect none of the views this method updates.
        if ((dirtyFlags & 0x3aL) != 0) {
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                }
                // A null model counts as not loading, so the button gets true and the progress bar
                // false.
                viewModelNotLoading = !viewModelLoading;
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                boolean viewModelAuthorized = false;
                if (viewModel != null) {
                    viewModelAuthorized = viewModel.isAuthorized();
                }
                if(viewModelAuthorized) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                // the time slot list is only shown to authorized users
                viewModelAuthorizedVisibility = viewModelAuthorized ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The button receives the negated loading value and the progress bar the value itself,
            // so exactly one of the two is passed true.
            BindingAdapters.setVisible(this.button, viewModelNotLoading);
            BindingAdapters.setVisible(this.progressBar, viewModelLoading);
        }
        // 0x22 limits the hand-off to a new model or a full refresh; property changes alone do not
        // send the model again.
        if ((dirtyFlags & 0x22L) != 0) {
            this.pageView.setViewModel(viewModel);
            this.timeSlots.setViewModel(viewModel);
        }
        // For example, a field 140 change sets only 0x8, so just the authorized branch and this
        // recycler update run; a null model hides the recycler.
        if ((dirtyFlags & 0x2aL) != 0) {
            this.recycler.setVisibility(viewModelAuthorizedVisibility);
        }
        // The children run their own pending bindings after this binding's views are updated,
        // whether or not any bit was set here.
        executeBindingsOn(timeSlots);
        executeBindingsOn(pageView);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
