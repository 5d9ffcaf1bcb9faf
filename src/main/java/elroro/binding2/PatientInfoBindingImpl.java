/*
 * Shows a PatientDetailsViewModel's patient name and MRN in two text views, refreshing each one
 * only when its source changed. setViewModel and the model's change notices set bits in
 * mDirtyFlags under a lock and schedule a rebind. executeBindings takes and clears those bits,
 * then rereads just the getters whose masks they hit.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import elroro.patient.PatientDetailsViewModel;

import providence.nassau.mobile.providencehealth.R;

public class PatientInfoBindingImpl extends PatientInformationBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtPatientInfoTitle, 3);
        // The title text and edit image have no binding tags. They are located by id into slots 3
        // and 4, and this binding never updates them.
        sViewsWithIds.put(R.id.imgEditPatientDetails, 4);
    }

    public long mDirtyFlags = -1L;

    public PatientInfoBindingImpl(elroro.r3.c bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public PatientInfoBindingImpl(elroro.r3.c bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.dateText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is in both masks, so a full refresh rereads both the name and the MRN.
                mDirtyFlags = 0x8L;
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
                setViewModel((PatientDetailsViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setViewModel(PatientDetailsViewModel ViewModel) {
        // Moves the slot 0 listener to the new model, so later notices from it arrive in
        // onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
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
                return onChangeViewModel((PatientDetailsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Id 98 sets 0x2, which only mask 0xb holds, so just the name is reread. Id 99 sets 0x4, which
     * only mask 0xd holds, so just the MRN is reread. Any other id returns false and causes no
     * rebind.
     */
    public final boolean onChangeViewModel(PatientDetailsViewModel ViewModel, int fieldId) {
        // fieldId 0 means that every property of the view model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 98) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 99) {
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
            // Snapshot and clear under the lock, so a notice arriving mid-pass sets new bits for
            // the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPatientName = null;
        java.lang.String viewModelPatientMRN = null;
        // With no model, both values stay null and are still passed on.
        PatientDetailsViewModel viewModel = mViewModel;

        // 0xf is the union of both masks, so the reads are skipped when neither mask is hit.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.patientName
                    viewModelPatientName = viewModel.getPatientName();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.patientMRN
                    viewModelPatientMRN = viewModel.getPatientMRN();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The patient name goes to the view held as dateText.
            elroro.s3.d.f(this.dateText, viewModelPatientName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            elroro.s3.d.f(this.detailText, viewModelPatientMRN);
        }
    }
}
