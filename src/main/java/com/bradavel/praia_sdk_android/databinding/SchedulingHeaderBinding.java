/*
 * Fills the appointment summary header from one SchedulingSummaryViewModel, watched in slot 0 so
 * its changes schedule a rebind. bind() writes the clinic name and address, then joins the
 * formatted date and time through a string resource. With no view model it returns and leaves the
 * views unchanged.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.library.baseAdapters.BR;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.scheduling.viewmodels.SchedulingSummaryViewModel;

/**
 * Binding of bx_list_item_visit_summary_appointment_details: the booked clinic, its address, and
 * the date and time.
 */
public class SchedulingHeaderBinding extends ObservingBinding {
    @NonNull
    public final TextView txtClinicName;
    @NonNull
    public final TextView txtClinicAddress;
    @NonNull
    public final TextView txtDateTime;
    @Nullable
    private SchedulingSummaryViewModel viewModel;

    public SchedulingHeaderBinding(@NonNull View root) {
        super(root, 1);
        txtClinicName = root.findViewById(R.id.txtClinicName);
        txtClinicAddress = root.findViewById(R.id.txtClinicAddress);
        txtDateTime = root.findViewById(R.id.txtDateTime);
    }

    @NonNull
    public static SchedulingHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new SchedulingHeaderBinding(inflateLayout(inflater, R.layout.bx_list_item_visit_summary_appointment_details, parent, attachToParent));
    }

    @Nullable
    public SchedulingSummaryViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable SchedulingSummaryViewModel viewModel) {
        this.viewModel = viewModel;
        observe(0, viewModel);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Takes the view model under either BR.viewModel or BR.item, but only when the value is
        // null or a SchedulingSummaryViewModel. Any other value returns false instead of throwing
        // on the cast.
        if ((variableId == BR.viewModel || variableId == BR.item) && (variable == null || variable instanceof SchedulingSummaryViewModel)) {
            setViewModel((SchedulingSummaryViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void bind() {
        SchedulingSummaryViewModel vm = viewModel;
        if (vm == null) {
            return;
        }
        setText(txtClinicName, vm.getClinicName());
        setText(txtClinicAddress, vm.getClinicAddress());
        // The date and time come already formatted from the view model; the resource supplies the
        // text around them.
        setText(txtDateTime, getRoot().getContext().getString(R.string.visit_summary_date_time, vm.getFormattedDate(), vm.getFormattedTime()));
    }
}
