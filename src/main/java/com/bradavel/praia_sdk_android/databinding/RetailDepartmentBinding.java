/*
 * Binds a department card to a DepartmentViewModel in slot 0 and a QuickDetailsViewModel in slot
 * 1; each can be set through its setter or through setVariable. A change in either schedules a
 * rebind. However, bind() reads only the department item and returns early while it is null, so
 * the quick-details model changes nothing drawn here. Each rebind sets texts, visibilities and the
 * time-slot view's state from the item.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.library.baseAdapters.BR;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.retail.quickdetails.models.QuickDetailsViewModel;
import com.bradavel.praia_sdk_android.ui.retail.timeslots.TimeSlotsView;
import com.bradavel.praia_sdk_android.ui.retail.viewModel.DepartmentViewModel;

/**
 * Binding of retail_department (a department's card): "2. Name", distance, address, the vaccine
 * shown, the next available time, the slot spinner, the tap-to-load prompt and the day's slots.
 */
public class RetailDepartmentBinding extends ObservingBinding {
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final TextView txtClinicName;
    @NonNull
    public final TextView txtDistance;
    @NonNull
    public final TextView txtAddress;
    @NonNull
    public final TextView txtVaccine;
    @NonNull
    public final TextView txtNextAvailable;
    @NonNull
    public final DetailsButtonsBinding detailsButtons;
    @NonNull
    public final ProgressBar progressTimeSlots;
    @NonNull
    public final LinearLayout tapToLoadLayout;
    @NonNull
    public final TextView txtTapToLoad;
    @NonNull
    public final TimeSlotsView timeSlotView;
    @Nullable
    private DepartmentViewModel item;
    @Nullable
    private QuickDetailsViewModel viewModel;

    public RetailDepartmentBinding(@NonNull View root) {
        super(root, 2);
        layout = (ConstraintLayout) root;
        txtClinicName = root.findViewById(R.id.txtClinicName);
        txtDistance = root.findViewById(R.id.txtDistance);
        txtAddress = root.findViewById(R.id.txtAddress);
        txtVaccine = root.findViewById(R.id.txtVaccine);
        txtNextAvailable = root.findViewById(R.id.txtNextAvailable);
        detailsButtons = new DetailsButtonsBinding(root.findViewById(R.id.detailsButtons));
        // The call button of the details buttons is hidden once, at construction; bind() never
        // shows it again.
        detailsButtons.btnCall.setVisibility(View.GONE);
        progressTimeSlots = root.findViewById(R.id.progressTimeSlots);
        tapToLoadLayout = root.findViewById(R.id.tapToLoadLayout);
        txtTapToLoad = root.findViewById(R.id.txtTapToLoad);
        timeSlotView = root.findViewById(R.id.timeSlotView);
    }

    @NonNull
    public static RetailDepartmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new RetailDepartmentBinding(inflateLayout(inflater, R.layout.retail_department, parent, attachToParent));
    }

    @Nullable
    public DepartmentViewModel getItem() {
        return item;
    }

    public void setItem(@Nullable DepartmentViewModel item) {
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
        if (variableId == BR.item) {
            setItem((DepartmentViewModel) variable);
            return true;
        } else if (variableId == BR.viewModel) {
            setViewModel((QuickDetailsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void bind() {
        DepartmentViewModel it = item;
        if (it == null) {
            return;
        }
        // Example: index text "2" and name "Main St" give "2. Main St".
        setText(txtClinicName, it.getIndexText() + ". " + it.getName());
        setText(txtDistance, it.getDistance());
        setText(txtAddress, it.getAddress());
        // txtVaccine is hidden for non-vaccine appointments, but its text is still set.
        setVisible(txtVaccine, it.isVaccineAppointment());
        setText(txtVaccine, it.getVaccineName());
        String next = it.getNextAvailableText();
        // An empty next-available text hides the line. The format string is still applied, so the
        // hidden view holds a text with an empty time.
        setVisible(txtNextAvailable, !next.isEmpty());
        setText(txtNextAvailable, getRoot().getContext().getString(R.string.retail_next_available, next));
        setVisible(progressTimeSlots, it.isLoading());
        // The tap-to-load row shows when a load is offered or has failed. Its text uses the error
        // string when getLoadError() is true and the tap-to-load string otherwise, so an error
        // wins over the prompt when both are true.
        setVisible(tapToLoadLayout, it.getTapToLoad() || it.getLoadError());
        setText(txtTapToLoad, getRoot().getContext().getString(it.getLoadError() ? R.string.retail_load_error : R.string.retail_tap_to_load));
        // The time-slot view gets the item's state on every rebind, including rebinds caused only
        // by a quick-details change.
        timeSlotView.setState(it.getTimeSlotsState());
    }
}
