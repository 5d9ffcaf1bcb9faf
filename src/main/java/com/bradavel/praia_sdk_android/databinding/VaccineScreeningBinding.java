/*
 * Binds the vaccine screening layout to a VaccineScreeningViewModel. setViewModel registers the
 * view model in observed slot 0 and marks the binding dirty. A property change on it reaches
 * onFieldChange, which marks the binding dirty again, and the base class then schedules
 * executeBindings to swap the cards. The mDirty flag is guarded by the binding's own lock and is
 * what hasPendingBindings reports.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.vaccineScreening.viewModel.VaccineScreeningViewModel;

/**
 * Binding of bx_fragment_vaccine_appointment_screening: the screening question's card with its
 * yes and no buttons, and the suggestion's card with its virtual-visit and continue-booking
 * buttons; exactly one card shows, the suggestion while the view model's isShowingSuggestion is
 * true.
 */
public class VaccineScreeningBinding extends ViewDataBinding {
    @NonNull
    public final CardView questionCard;
    @NonNull
    public final CardView suggestionCard;
    @NonNull
    public final Button yesButton;
    @NonNull
    public final Button noButton;
    @NonNull
    public final Button virtualVisitButton;
    @NonNull
    public final Button continueButton;
    @Nullable
    private VaccineScreeningViewModel mViewModel;
    /**
     * Starts true so the first pass after construction runs; invalidateAll and onFieldChange set
     * it, executeBindings clears it.
     */
    private boolean mDirty = true;

    private VaccineScreeningBinding(@NonNull View root) {
        // mapBindings fills three slots from the layout's binding tags, with the cards in slots 1
        // and 2; with no id table the buttons are found by id below.
        this(root, mapBindings(null, root, 3, null, null));
    }

    private VaccineScreeningBinding(@NonNull View root, Object[] bindings) {
        super(null, root, 1);
        this.questionCard = (CardView) bindings[1];
        this.suggestionCard = (CardView) bindings[2];
        this.yesButton = root.findViewById(R.id.btnYesCovid);
        this.noButton = root.findViewById(R.id.btnNoCovid);
        this.virtualVisitButton = root.findViewById(R.id.btn_virtualVisit);
        this.continueButton = root.findViewById(R.id.btn_continueBooking);
        // Clears the tags mapBindings read, then setRootTag records this binding on the root view.
        root.setTag(null);
        questionCard.setTag(null);
        suggestionCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static VaccineScreeningBinding inflate(@NonNull LayoutInflater inflater) {
        return new VaccineScreeningBinding(inflater.inflate(R.layout.bx_fragment_vaccine_appointment_screening, null, false));
    }

    @Nullable
    public VaccineScreeningViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable VaccineScreeningViewModel viewModel) {
        // Drops the listener on any previous view model and listens to this one; null only
        // unregisters, leaving the question card shown on the next pass.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.viewModel) {
            return false;
        }
        setViewModel((VaccineScreeningViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the view model, is observed; returning true lets the base class request a
        // rebind.
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the view model is read, so a change arriving during this pass marks the
        // binding dirty again instead of being lost.
        synchronized (this) {
            mDirty = false;
        }
        VaccineScreeningViewModel viewModel = mViewModel;
        // A null view model counts as not showing the suggestion. Example: isShowingSuggestion
        // true gives question GONE and suggestion VISIBLE; false or no view model gives the
        // reverse.
        boolean showingSuggestion = viewModel != null && viewModel.isShowingSuggestion();
        questionCard.setVisibility(showingSuggestion ? View.GONE : View.VISIBLE);
        suggestionCard.setVisibility(showingSuggestion ? View.VISIBLE : View.GONE);
    }
}
