/*
 * Shows patient demographics from a PatientInformationViewModel2 watched in observer slot 1 and
 * the PatientDemographicsState it returns, watched in slot 0. The two onChange methods turn field
 * ids into bits of dirtyFlags. executeBindings snapshots the bits, reads only the values they feed
 * and re-registers slot 0 on the current state. It then updates the container and self view
 * visibility, four texts and the full name view's visibility. invalidateAll sets 0x200, which
 * every view mask includes.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import elroro.binding.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.patientinfo.PatientDemographicsState;
import elroro.patientinfo.PatientInformationViewModel2;
import elroro.visibility.VisibilityAdapters;

import providence.nassau.mobile.providencehealth.R;

public class NoteToPatientBindingImpl extends ExistingDemographicsBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    // dirty flags
    public long dirtyFlags = -1L;
    public final LinearLayout sectionContainer;

    static {
        // This view takes no binding expressions, so it is found by id and lands in slot 6 of the
        // seven mapped views.
        viewsWithIds.put(R.id.txtNoteToPatient, 6);
    }

    public NoteToPatientBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    @Override
    public void setViewModel(PatientInformationViewModel2 viewModel) {
        // Only the model is registered here. Slot 0 for its state is registered in
        // executeBindings, because the state comes from the model.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // dirty flag
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    public final boolean onChangeViewModel(PatientInformationViewModel2 viewModel1, int fieldId) {
        // Model bits: field id 0 (the whole model) sets 2, 53 sets 0x40, 95 sets 0x80 and 145 sets
        // 0x100. Other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        if (fieldId == 53) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 95) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 145) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeViewModelViewModelState(PatientDemographicsState viewModelState, int fieldId) {
        // State bits: field id 0 (the whole state) sets 1, 98 sets 4, 101 sets 8, 97 sets 0x10 and
        // 100 sets 0x20. Other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        if (fieldId == 98) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
        if (fieldId == 101) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        if (fieldId == 97) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 100) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PatientInformationViewModel2 viewModel = this.viewModel;
        String fullName = null;
        boolean sectionVisible = false;
        int someoneElseVisibility;
        boolean self;
        String homePhoneNumber;
        String addressLine;
        String formattedAddress;
        if ((0x3ffL & dirtyFlags) != 0L) {
            // 0x302 is bit 2, bit 0x100 (model field 145) and bit 0x200. Only these decide the
            // full name view's visibility.
            long someoneElseFlags = dirtyFlags & 0x302L;
            if (someoneElseFlags != 0L) {
                boolean someoneElse;
                if (viewModel != null) {
                    someoneElse = viewModel.isSomeoneElse();
                } else {
                    someoneElse = false;
                }
                if (someoneElseFlags != 0L) {
                    dirtyFlags |= someoneElse ? 2048L : 1024L;
                }
                // hidden (GONE) when booking for someone else
                if (someoneElse) {
                    someoneElseVisibility = 8;
                } else {
                    someoneElseVisibility = 0;
                }
            } else {
                someoneElseVisibility = 0;
            }
            // 0x282 adds model field 95 (bit 0x80) to the model and refresh bits. A null model
            // gives false.
            self = (dirtyFlags & 0x282L) != 0L && viewModel != null ? viewModel.isSelf() : false;
            // 0x23f is bits 1 through 0x20 plus 0x200, which covers every input of the four state
            // texts. A change to model field 53, 95 or 145 alone skips fetching the state.
            if ((dirtyFlags & 0x23fL) != 0L) {
                PatientDemographicsState patientDemographics;
                if (viewModel != null) {
                    patientDemographics = viewModel.getPatientDemographics();
                } else {
                    patientDemographics = null;
                }
                // Re-pointing slot 0 on each such pass keeps the observer on whichever state the
                // model now returns, so that state's field changes reach
                // onChangeViewModelViewModelState. A null state leaves the slot unobserved.
                updateRegistration(0, patientDemographics);
                // Each text uses 0x203 plus one state bit. For example, field 101 gives 0x20b and
                // refreshes only addressLine. Field 97 feeds formattedAddress, 100 the home phone
                // and 98 the full name.
                fullName = (dirtyFlags & 0x207L) != 0L && patientDemographics != null ? patientDemographics.getFullName() : null;
                addressLine = (dirtyFlags & 0x20bL) != 0L && patientDemographics != null ? patientDemographics.getAddressLine() : null;
                formattedAddress = (dirtyFlags & 0x213L) != 0L && patientDemographics != null ? patientDemographics.getFormattedAddress() : null;
                homePhoneNumber = (dirtyFlags & 0x223L) != 0L && patientDemographics != null ? patientDemographics.getHomePhoneNumber() : null;
            } else {
                homePhoneNumber = null;
                addressLine = null;
                formattedAddress = null;
            }
            if ((dirtyFlags & 0x242L) != 0L && viewModel != null) {
                // 0x242 adds model field 53 (bit 0x40). A null model keeps the false default.
                sectionVisible = viewModel.isSectionVisible();
            }
        } else {
            someoneElseVisibility = 0;
            self = false;
            formattedAddress = null;
            homePhoneNumber = null;
            addressLine = null;
            fullName = null;
        }
        if ((dirtyFlags & 0x242L) != 0L) {
            VisibilityAdapters.setVisible(this.sectionContainer, sectionVisible);
        }
        if ((0x282L & dirtyFlags) != 0L) {
            VisibilityAdapters.setVisible(this.selfView, self);
        }
        if ((dirtyFlags & 0x213L) != 0L) {
            BindingAdapters.setText(this.formattedAddressView, formattedAddress);
        }
        if ((0x207L & dirtyFlags) != 0L) {
            BindingAdapters.setText(this.fullNameView, fullName);
        }
        if ((dirtyFlags & 0x302L) != 0L) {
            // Visibility is set apart from the text, so the name is still filled in while hidden.
            // 0 is View.VISIBLE.
            this.fullNameView.setVisibility(someoneElseVisibility);
        }
        if ((0x223L & dirtyFlags) != 0L) {
            BindingAdapters.setText(this.homePhoneView, homePhoneNumber);
        }
        if ((dirtyFlags & 0x20bL) != 0L) {
            BindingAdapters.setText(this.addressLineView, addressLine);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 512 is bit 0x200. Assigning it also replaces the -1 start value when the constructor
            // calls this.
            dirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls: 0 is the demographics state and 1
        // is the view model.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelViewModelState((PatientDemographicsState) object, fieldId);
            case 1 :
                return onChangeViewModel((PatientInformationViewModel2) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (178 == variableId) {
            setViewModel((PatientInformationViewModel2) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public NoteToPatientBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (TextView) bindings[1]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                );
        // Slot 0 is the root LinearLayout, kept here. Slots 1 to 6 go to the superclass.
        this.sectionContainer = (LinearLayout) bindings[0];
        this.sectionContainer.setTag(null);
        this.selfView.setTag(null);
        this.formattedAddressView.setTag(null);
        this.fullNameView.setTag(null);
        this.homePhoneView.setTag(null);
        this.addressLineView.setTag(null);
        setRootTag(root);
        // Called last, after every view field is assigned and the root tag is set, so the pass it
        // requests finds them all.
        invalidateAll();
    }
}
