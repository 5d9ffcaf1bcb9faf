/*
 * Binds a facility row to a FacilityItemViewModel in observer slot 0 and a ClinicModel in slot 1.
 * Setters and observed field changes OR bits into dirtyFlags. executeBindings snapshots the bits
 * and re-reads only the getters they feed. The model's texts go to three text views. The model's
 * spacing, combined with the item's gap and last-row flag, goes to PaddingBindings.applySpacing on
 * the container. invalidateAll sets 0x40, which every mask contains.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedRoundedButton;

import elroro.binding.BindingAdapters;
import elroro.binding3.PaddingBindings;
import elroro.clinic.ClinicModel;
import elroro.databinding.DataBindingComponent;
import elroro.facility.FacilityItemViewModel;

import org.elroro.featureflag.R;

public class SwipeButtonBindingImpl extends FacilityDetailsBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    // dirty flags
    public long dirtyFlags = -1L;

    static {
        // These two views take no binding expressions, so they are found by id and land in slots 4
        // and 5 of the mapped array.
        viewsWithIds.put(R.id.imgSwipe, 4);
        viewsWithIds.put(providence.nassau.mobile.providencehealth.R.id.btnCall, 5);
    }

    public SwipeButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    @Override
    public void setFacilityItem(ClinicModel facilityItem) {
        // The slot 1 observer now watches this item, so its field changes reach onChangeAccount.
        updateRegistration(1, facilityItem);
        this.facilityItem = facilityItem;
        synchronized (this) {
            // dirty flag
            dirtyFlags |= 2L;
        }
        // Uses id 55, the same id that setVariable routes to this setter.
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // localize variables for thread safety
        FacilityItemViewModel model = this.model;
        ClinicModel facilityItem = this.facilityItem;
        String modelDisplayName = null;
        int modelSpacing;
        String modelPhoneText;
        String modelName;
        // Bits: 1 is a new model, 2 a new item, 4 model field 104, 8 model field 47, 0x10 item
        // field 41, 0x20 item field 56, and 0x40 a full refresh.
        if ((0x7fL & dirtyFlags) != 0L) {
            // 0x49 is bits 1, 8 and 0x40, so the phone text is re-read on a new model, a change to
            // model field 47 or a refresh.
            if ((dirtyFlags & 0x49L) != 0L && model != null) {
                modelPhoneText = model.getPhoneText();
            } else {
                modelPhoneText = null;
            }
            // 0x41 is only a new model or a refresh. No observed field id refreshes the name
            // texts.
            if ((dirtyFlags & 0x41L) != 0L && model != null) {
                modelDisplayName = model.getDisplayName();
                modelName = model.getName();
            } else {
                modelName = null;
            }
            // 0x77 is every bit except 8. For example, item field 56 alone (0x20) re-applies the
            // padding using the current model's spacing, which is 0 if the model is null.
            if ((dirtyFlags & 0x77L) != 0L && model != null) {
                modelSpacing = model.getSpacing();
            } else {
                modelSpacing = 0;
            }
        } else {
            modelName = null;
            modelPhoneText = null;
            modelSpacing = 0;
        }
        long spacingFlags = 0x77L & dirtyFlags;
        int facilityItemGap;
        boolean facilityItemIsLast;
        // A null item falls back to gap 0 and not last, and spacing is still applied whenever its
        // bits are set.
        if (spacingFlags != 0L && facilityItem != null) {
            facilityItemGap = facilityItem.getGap();
            facilityItemIsLast = facilityItem.isLast();
        } else {
            facilityItemIsLast = false;
            facilityItemGap = 0;
        }
        if (spacingFlags != 0L) {
            PaddingBindings.applySpacing(container, modelSpacing, facilityItemGap, facilityItemIsLast);
        }
        if ((0x41L & dirtyFlags) != 0L) {
            BindingAdapters.setText(this.nameView, modelDisplayName);
            BindingAdapters.setText(this.addressView, modelName);
        }
        if ((dirtyFlags & 0x49L) != 0L) {
            BindingAdapters.setText(phoneView, modelPhoneText);
        }
    }

    /**
     * Receives changes from the ClinicModel in slot 1. Field id 0 stands for the whole item and
     * sets bit 2, 41 and 56 set 0x10 and 0x20, and any other id returns false.
     */
    public final boolean onChangeAccount(ClinicModel facilityItem1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        if (fieldId == 41) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 56) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Receives changes from the model in slot 0. Field id 0 sets bit 1, 104 sets 4 and 47 sets 8,
     * and any other id returns false.
     */
    public final boolean onChangeModel(FacilityItemViewModel model1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        if (fieldId == 104) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
        if (fieldId == 47) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    public void setModel(FacilityItemViewModel model) {
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            // dirty flag
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 is 0x40. Assigning it also replaces the -1 start value when the constructor calls
            // this.
            dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object model, int fieldId) {
        // index is the observer slot number used by updateRegistration in the two setters.
        switch (index) {
            case 0 :
                return onChangeModel((FacilityItemViewModel) model, fieldId);
            case 1 :
                return onChangeAccount((ClinicModel) model, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (178 == variableId) {
            setModel((FacilityItemViewModel) variable);
        }
        else if (55 == variableId) {
            setFacilityItem((ClinicModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public SwipeButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (ThemedRoundedButton) bindings[5]
                , (View) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                );
        this.container.setTag(null);
        this.nameView.setTag(null);
        this.addressView.setTag(null);
        this.phoneView.setTag(null);
        setRootTag(root);
        // Called after the views are stored and tags cleared, so the first pass finds them all.
        invalidateAll();
    }
}
