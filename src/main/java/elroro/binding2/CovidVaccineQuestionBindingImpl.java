/*
 * Binds a screening layout of six text views and two cards to one ToggleViewModel, showing exactly
 * one card according to the model's enabled value. A model arrives through setVariable or
 * setScreeningModel, which registers it as observed local field 0, so its later property
 * notifications reach onFieldChange. Each path sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits under the object's lock and applies the card
 * visibilities whenever any of the three tracked bits is set. The constructor ends with
 * invalidateAll, so the first pass always runs.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.toggle2.ToggleViewModel;

import providence.nassau.mobile.providencehealth.R;

public class CovidVaccineQuestionBindingImpl extends VaccineAppointmentScreeningBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout ids to indexes 3 to 8 in the bindings array built by mapBindings; indexes 0 to 2
     * are not listed here and hold the root and the two cards.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_covidQuestion, 3);
        sViewsWithIds.put(R.id.btnYesCovid, 4);
        sViewsWithIds.put(R.id.btnNoCovid, 5);
        sViewsWithIds.put(R.id.txt_vaccineAppointmentSuggestion, 6);
        sViewsWithIds.put(R.id.btn_virtualVisit, 7);
        sViewsWithIds.put(R.id.btn_continueBooking, 8);
    }
    // views
    public final ConstraintLayout mboundView0;

    public CovidVaccineQuestionBindingImpl(elroro.r3.c bindingComponent, View root) {
        // Nine slots, one for each index 0 to 8 that the other constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public CovidVaccineQuestionBindingImpl(elroro.r3.c bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is the ToggleViewModel registered as field 0; bindings indexes 1 and
        // 2 become firstCard and secondCard.
        super(bindingComponent, root, 1
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (CardView) bindings[1]
            , (CardView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.firstCard.setTag(null);
        this.secondCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means a full refresh. It replaces the flags rather than ORing into them,
                // which drops earlier pending bits, but 0x4 alone already makes executeBindings
                // recompute everything.
                mDirtyFlags = 0x4L;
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
        // Only variable id 178 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (178 == variableId) {
            setScreeningModel((ToggleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScreeningModel(ToggleViewModel ScreeningModel) {
        // Registering the model as local field 0 routes its property notifications to case 0 of
        // onFieldChange, and a new model replaces the previous registration.
        updateRegistration(0, ScreeningModel);
        this.mScreeningModel = ScreeningModel;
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
                return onChangeViewModel((ToggleViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModel(ToggleViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole model changed and sets bit 0x1, and id 170 sets 0x2; any
        // other id is reported as not handled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 170) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside one lock means a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToggleViewModel viewModel = mScreeningModel;
        int firstCardVisibility = 0;
        int secondCardVisibility = 0;

        // Mask 0x7 covers bits 0x1, 0x2 and 0x4, so a new model, a field 170 change or a full
        // refresh all recompute both cards; a null model counts as not enabled.
        if ((dirtyFlags & 0x7L) != 0) {
            boolean viewModelEnabled = false;
                if (viewModel != null) {
                    viewModelEnabled = viewModel.getEnabled();
                }
                if(viewModelEnabled) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            // exactly one of the two cards is visible
            secondCardVisibility = viewModelEnabled ? View.VISIBLE : View.GONE;
            // For example, enabled true gives the second card VISIBLE and the first GONE, while
            // false or a null model gives the reverse.
            firstCardVisibility = viewModelEnabled ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.firstCard.setVisibility(firstCardVisibility);
            this.secondCard.setVisibility(secondCardVisibility);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
