/*
 * Binds a vaccine row of an appointment-type card to an AppointmentTypeVaccineItemViewModel,
 * writing the model's description into one TextView. The model is set directly or through
 * setVariable with BR.viewModel, and is observed as the binding's only local field, index 0.
 * Setting a model, invalidateAll and a property change reported by the model all mark mDirty, and
 * the first two also request a rebind. executeBindings then clears the flag and sets the text, and
 * every read and write of mDirty happens inside synchronized (this).
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cardItems.viewModels.AppointmentTypeVaccineItemViewModel;

/**
 * Row of an appointment-type card (layout appointment_type_item): one button labelled with the
 * bound item's title.
 */
public class AppointmentTypeVaccineItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView description;
    @Nullable
    private AppointmentTypeVaccineItemViewModel mViewModel;

    public AppointmentTypeVaccineItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private AppointmentTypeVaccineItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        // The description view sits in slot 1 of the two-entry array that mapBindings returns.
        this.description = (TextView) bindings[1];
        this.description.setTag(null);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static AppointmentTypeVaccineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root take the parent's layout
        // params. Attaching afterwards needs both attachToParent and a non-null parent; otherwise
        // the row is returned detached.
        View root = inflater.inflate(R.layout.appointment_type_vaccine_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new AppointmentTypeVaccineItemBinding(null, root);
    }

    @Nullable
    public AppointmentTypeVaccineItemViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable AppointmentTypeVaccineItemViewModel viewModel) {
        // updateRegistration moves observation from any earlier model to this one. Passing null
        // stops observing and leaves the description empty after the next pass.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        invalidateAll();
    }

    private boolean mDirty = true;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, because mDirty starts true and
        // the constructor invalidates once more.
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.viewModel) {
            return false;
        }
        // An object of another type under BR.viewModel makes this cast throw ClassCastException.
        setViewModel((AppointmentTypeVaccineItemViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids other than 0 are not registered by this binding, so they are ignored. The true
        // result asks the framework for a rebind.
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
        synchronized (this) {
            // The flag is cleared before mViewModel is read, so a model change during this pass
            // marks the binding dirty again for the next one.
            mDirty = false;
        }
        AppointmentTypeVaccineItemViewModel viewModel = mViewModel;
        description.setText(viewModel != null ? viewModel.getDescription() : null);
    }
}
