/*
 * Binds one appointment-type row to an AppointmentTypeItemViewModel, showing the model's title as
 * the text of a single button. inflate or the public constructor builds the binding, and
 * setViewModel, or setVariable with BR.viewModel, stores the model and observes it as local field
 * 0. A new model and a property change reported to onFieldChange both only set mDirty.
 * executeBindings later clears the flag and writes the text, and every access to mDirty happens
 * inside synchronized (this).
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cardItems.viewModels.AppointmentTypeItemViewModel;

/**
 * Row of an appointment-type card (layout appointment_type_item): one button labelled with the
 * bound item's title.
 */
public class AppointmentTypeItemBinding extends ViewDataBinding {
    @NonNull
    public final Button btnAppointment;
    @Nullable
    private AppointmentTypeItemViewModel mViewModel;

    public AppointmentTypeItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private AppointmentTypeItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        // Slot 1 of the two-entry array that mapBindings returns holds the button.
        this.btnAppointment = (Button) bindings[1];
        this.btnAppointment.setTag(null);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static AppointmentTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root the parent's layout params.
        // The root is added to parent only when attachToParent is true and parent is not null, so
        // a null parent yields a detached row.
        View root = inflater.inflate(R.layout.appointment_type_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new AppointmentTypeItemBinding(null, root);
    }

    @Nullable
    public AppointmentTypeItemViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable AppointmentTypeItemViewModel viewModel) {
        // Registering replaces observation of any earlier model with this one. A null model stops
        // observing and leaves the button without text after the next pass.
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
        // Stays true from construction until the first executeBindings, since mDirty starts true
        // and the constructor invalidates again.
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
        // Other ids return false, so the caller knows the variable was not taken.
        setViewModel((AppointmentTypeItemViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0, the view model, is registered, so any other id is ignored. Returning true
        // asks the framework for a rebind.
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
            // Clearing the flag before reading mViewModel means a change arriving during this pass
            // sets it again and is bound on the next one.
            mDirty = false;
        }
        AppointmentTypeItemViewModel viewModel = mViewModel;
        btnAppointment.setText(viewModel != null ? viewModel.getTitle() : null);
    }
}
