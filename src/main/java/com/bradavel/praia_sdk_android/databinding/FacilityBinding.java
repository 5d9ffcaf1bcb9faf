/*
 * Fills a facility card from a FacilityViewModel. setItem and setViewModel store their objects and
 * register them in observe slots 0 and 1, and setVariable routes the data-binding ids BR.item and
 * BR.viewModel to those setters. bind() then writes the name line, distance, address and
 * call-button visibility from the stored item.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.library.baseAdapters.BR;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.services.facility.viewmodels.FacilityViewModel;
import com.bradavel.praia_sdk_android.ui.retail.quickdetails.models.QuickDetailsViewModel;

/**
 * Binding of facility (a facility's card): name, distance, address, and call when it has a number.
 */
public class FacilityBinding extends ObservingBinding {
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final TextView txtClinicName;
    @NonNull
    public final TextView txtDistance;
    @NonNull
    public final TextView txtAddress;
    @NonNull
    public final Button btnCall;
    @Nullable
    private FacilityViewModel item;
    @Nullable
    private QuickDetailsViewModel viewModel;

    public FacilityBinding(@NonNull View root) {
        // Two observe slots: 0 is used by setItem and 1 by setViewModel.
        super(root, 2);
        // The layout's root itself is the ConstraintLayout; a root of another type throws
        // ClassCastException here.
        layout = (ConstraintLayout) root;
        txtClinicName = root.findViewById(R.id.txtClinicName);
        txtDistance = root.findViewById(R.id.txtDistance);
        txtAddress = root.findViewById(R.id.txtAddress);
        btnCall = root.findViewById(R.id.btnCall);
    }

    @NonNull
    public static FacilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new FacilityBinding(inflateLayout(inflater, R.layout.facility, parent, attachToParent));
    }

    @Nullable
    public FacilityViewModel getItem() {
        return item;
    }

    public void setItem(@Nullable FacilityViewModel item) {
        this.item = item;
        observe(0, item);
    }

    @Nullable
    public QuickDetailsViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable QuickDetailsViewModel viewModel) {
        this.viewModel = viewModel;
        observe(1, viewModel);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A value of the wrong type for either id throws ClassCastException in the cast. Any other
        // id is refused with false and changes nothing.
        if (variableId == BR.item) {
            setItem((FacilityViewModel) variable);
            return true;
        } else if (variableId == BR.viewModel) {
            setViewModel((QuickDetailsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void bind() {
        // Read into a local once so the null check and every read below use the same item; with no
        // item the views keep whatever they showed before.
        FacilityViewModel it = item;
        if (it == null) {
            return;
        }
        // Example: index text "3" and name "Main St Clinic" give "3. Main St Clinic".
        setText(txtClinicName, it.getIndexText() + ". " + it.getName());
        setText(txtDistance, it.getDistance());
        setText(txtAddress, it.getAddress());
        // The call button shows only when getPhoneNumber() is non-null; an empty string still
        // counts as present and shows it.
        setVisible(btnCall, it.getPhoneNumber() != null);
    }
}
