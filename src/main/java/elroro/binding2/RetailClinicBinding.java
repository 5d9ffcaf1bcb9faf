/*
 * Binds a RetailCard and a ClinicModel to a clinic list item: name, address, wait time, a
 * time-slots view, a progress bar, a tap-to-load area and an included header layout. Three local
 * fields are observed: 0 the header binding, 1 the card and 2 the clinic model. Their change
 * callbacks and the two setters only OR bits into mDirtyFlags. executeBindings takes and clears
 * those bits, derives each value only when its mask matches, writes the affected views and finally
 * runs the header's own pending bindings. invalidateAll sets bit 8192 and also invalidates the
 * header, so the first pass binds everything.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.healthapp.mvvm.ui.retail.TimeSlotsView;

import elroro.adapters.BindingAdapters;
import elroro.binding3.PaddingBindings;
import elroro.binding3.TimeSlotsBindings;
import elroro.bindingadapters.TextViewBindingAdapter;
import elroro.clinic.ClinicModel;
import elroro.databinding.DataBindingComponent;
import elroro.lifecycle.LifecycleOwner;
import elroro.cards.RetailCard;
import elroro.schedule.ClinicTimeSlots;

import providence.nassau.mobile.providencehealth.R;

public class RetailClinicBinding extends ListItemClinicQuickDetailsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    static {
        // One included layout, the extra-details header, fills slot 8 of the ten-slot bindings
        // array and is bound through its own binding object.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(10);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"bx_layout_retail_clinic_extra_details"}, new int[]{8}, new int[]{R.layout.bx_layout_retail_clinic_extra_details});
        sViewsWithIds = new SparseIntArray();
        // tapToLoadLayout and the swipe image have no binding expressions, so they are found by id
        // at slots 7 and 9.
        sViewsWithIds.put(R.id.tapToLoadLayout, 7);
        sViewsWithIds.put(org.elroro.featureflag.R.id.imgSwipe, 9);
    }

    /**
     * Bit map: 1 header changed; 2 card replaced or changed as a whole; 4 clinic model replaced or
     * changed as a whole; 8, 16, 32, 64, 128, 256, 512 and 1024 card fields 104, 47, 143, 35, 50,
     * 168, 136 and 129; 2048 and 4096 clinic fields 41 and 56; 8192 full invalidate.
     */
    public long mDirtyFlags = -1;

    public RetailClinicBinding(DataBindingComponent bindingComponent, View v) {
        this(bindingComponent, v, mapBindings(bindingComponent, v, 10, sIncludes, sViewsWithIds));
    }

    public RetailClinicBinding(DataBindingComponent bindingComponent, View v, Object[] bindings) {
        super(bindingComponent, v, 3, (ButtonRowBinding) bindings[8], (View) bindings[9], (ConstraintLayout) bindings[0], (ProgressBar) bindings[6], (View) bindings[7], (ConstraintLayout) bindings[4], (TimeSlotsView) bindings[5], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        // Marks the header as a child binding, so it is handled together with this one.
        setContainedBinding(this.includedHeader);
        this.layoutSlots.setTag(null);
        this.progressBarSlots.setTag(null);
        this.layoutTimeSlots.setTag(null);
        this.timeSlotsView.setTag(null);
        this.txtClinicName.setTag(null);
        this.txtDistance.setTag(null);
        this.txtWaitTime.setTag(null);
        setRootTag(v);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8192;
        }
        // The header keeps its own dirty flags, so it must be invalidated separately.
        this.includedHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work is also reported when only the header is dirty.
        if (this.includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (178 == variableId) {
            setRetailClinic((RetailCard) variable);
        } else if (55 != variableId) {
            return false;
        } else {
            setTimeSlotsViewModel((ClinicModel) variable);
        }
        return true;
    }

    public void setRetailClinic(RetailCard retailCard) {
        // Local field 1 is the card and 2 the clinic model; onFieldChange dispatches on these same
        // indices.
        updateRegistration(1, retailCard);
        this.clinicDetails = retailCard;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void setTimeSlotsViewModel(ClinicModel clinicModel) {
        updateRegistration(2, clinicModel);
        this.timeSlotsViewModel = clinicModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The same lifecycle owner is passed on to the included header binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.includedHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeIncludedBinding((ButtonRowBinding) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeRetailClinic((RetailCard) object, fieldId);
        }
        if (localFieldId != 2) {
            return false;
        }
        return onChangeExtraDetails((ClinicModel) object, fieldId);
    }

    public final boolean onChangeIncludedBinding(ButtonRowBinding buttonRowBinding, int fieldId) {
        // Only a change to the header as a whole counts. It sets bit 1, which requests a rebind
        // ending in executeBindingsOn for the header, but matches none of the value masks.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    public final boolean onChangeExtraDetails(ClinicModel clinicModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 41) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }
            return true;
        } else if (fieldId != 56) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4096L;
            }
            return true;
        }
    }

    public final boolean onChangeRetailClinic(RetailCard retailCard, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 104) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 143) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        } else if (fieldId == 50) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
            return true;
        } else if (fieldId == 168) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
            return true;
        } else if (fieldId == 136) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }
            return true;
        } else if (fieldId != 129) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }
            return true;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RetailCard retailCard = this.clinicDetails;
        ClinicModel clinicModel = this.timeSlotsViewModel;
        ClinicTimeSlots selectedSlot;
        boolean hasTimeSlot;
        int progressVisibility;
        int tapToLoadVisibility;
        int spacing;
        String address;
        boolean loading;
        String waitTime;
        String vaccineName;
        String name;
        // 16382 is every bit except 1, so any card, clinic or full-invalidate change enters this
        // block. Each value is then read only if its own mask matches; otherwise it keeps its
        // default.
        if ((dirtyFlags & 16382) != 0) {
            if ((dirtyFlags & 8258) != 0) {
                if (retailCard != null) {
                    selectedSlot = retailCard.getSelectedSlot();
                } else {
                    selectedSlot = null;
                }
                // hasTimeSlot is true only when the card has a selected slot whose getTimeSlot is
                // non-null. A null card or a null slot gives false.
                hasTimeSlot = (selectedSlot != null ? selectedSlot.getTimeSlot() : null) != null;
            } else {
                selectedSlot = null;
                hasTimeSlot = false;
            }
            // When mask 9218 matches, a selected card shows the tap-to-load area (0, VISIBLE),
            // while an unselected or null card leaves it at 4 (INVISIBLE). When the mask misses,
            // the value is reset to 0 but not written.
            tapToLoadVisibility = 4;
            if ((dirtyFlags & 8706) != 0) {
                boolean expanded = retailCard != null ? retailCard.isExpanded() : false;
                dirtyFlags |= expanded ? 32768 : 16384;
                // Example: an expanded card gives 0 (VISIBLE) for the progress bar; a collapsed or
                // null card gives 4 (INVISIBLE).
                progressVisibility = expanded ? 0 : 4;
            } else {
                progressVisibility = 0;
            }
            // Mask 14350 also includes the clinic model's bits 4, 2048 and 4096, so a padding
            // change on the clinic model re-reads the card's spacing too.
            spacing = (dirtyFlags & 14350) != 0 && retailCard != null ? retailCard.getSpacing() : 0;
            address = (dirtyFlags & 8226) != 0 && retailCard != null ? retailCard.getFormattedAddress() : null;
            // loading carries isVaccineAppointment and is later passed to
            // TimeSlotsBindings.setLoading.
            loading = (dirtyFlags & 8322) != 0 && retailCard != null ? retailCard.isVaccineAppointment() : false;
            if ((dirtyFlags & 9218) != 0) {
                boolean selected = retailCard != null ? retailCard.isSelected() : false;
                dirtyFlags |= selected ? 131072 : 65536;
                if (selected) {
                    tapToLoadVisibility = 0;
                }
            } else {
                tapToLoadVisibility = 0;
            }
            waitTime = (dirtyFlags & 8210) != 0 && retailCard != null ? retailCard.getWaitTime() : null;
            vaccineName = (dirtyFlags & 8450) != 0 && retailCard != null ? retailCard.getVaccineName() : null;
            name = (dirtyFlags & 8194) != 0 && retailCard != null ? retailCard.getName() : null;
        } else {
            name = null;
            selectedSlot = null;
            vaccineName = null;
            address = null;
            waitTime = null;
            hasTimeSlot = false;
            progressVisibility = 0;
            tapToLoadVisibility = 0;
            spacing = 0;
            loading = false;
        }
        int paddingTop;
        boolean expand;
        int clinicNameVisibility;
        // With no clinic model, paddingTop is 0 and the header is treated as collapsed.
        if ((dirtyFlags & 14350) != 0) {
            if (clinicModel != null) {
                expand = clinicModel.isExpanded();
                paddingTop = clinicModel.getPaddingTop();
            } else {
                paddingTop = 0;
                expand = false;
            }
            if ((dirtyFlags & 12292) != 0) {
                dirtyFlags |= expand ? 524288 : 262144;
            }
            // Example: an expanded clinic model with mask 12292 matching gives 8 (GONE), hiding
            // txtClinicName while the header is shown. A collapsed model gives 0 (VISIBLE).
            clinicNameVisibility = (dirtyFlags & 12292) != 0 && expand ? 8 : 0;
        } else {
            expand = false;
            clinicNameVisibility = 0;
            paddingTop = 0;
        }
        if ((dirtyFlags & 12292) != 0) {
            BindingAdapters.setAnimatedVisibility(this.includedHeader.getRoot(), expand);
            this.txtClinicName.setVisibility(clinicNameVisibility);
        }
        if ((dirtyFlags & 8194) != 0) {
            // The card is handed to the header only on bit 2 or 8192, so the header gets a new
            // card but not single-field card changes.
            this.includedHeader.setRetailClinic(retailCard);
            TextViewBindingAdapter.setText(this.txtClinicName, name);
        }
        if ((dirtyFlags & 14350) != 0) {
            // applySpacing combines the card's spacing with the clinic model's paddingTop and
            // expand flag.
            PaddingBindings.applySpacing(this.layoutSlots, spacing, paddingTop, expand);
        }
        if ((dirtyFlags & 8706) != 0) {
            this.progressBarSlots.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 9218) != 0) {
            this.tapToLoadLayout.setVisibility(tapToLoadVisibility);
        }
        if ((dirtyFlags & 8258) != 0) {
            BindingAdapters.setVisible(this.timeSlotsView, hasTimeSlot);
            TimeSlotsBindings.bindSlots(this.timeSlotsView, selectedSlot);
        }
        if ((dirtyFlags & 8322) != 0) {
            TimeSlotsBindings.setLoading(this.timeSlotsView, loading);
        }
        if ((dirtyFlags & 8450) != 0) {
            TimeSlotsBindings.bindVaccineName(this.timeSlotsView, vaccineName);
        }
        if ((dirtyFlags & 8226) != 0) {
            TextViewBindingAdapter.setText(this.txtDistance, address);
        }
        if ((dirtyFlags & 8210) != 0) {
            TextViewBindingAdapter.setText(this.txtWaitTime, waitTime);
        }
        // Runs last, after the header has been given the card above, so the header binds with the
        // current card in this same pass.
        ViewDataBinding.executeBindingsOn(this.includedHeader);
    }
}
