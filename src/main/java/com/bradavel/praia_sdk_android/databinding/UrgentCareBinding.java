/*
 * Binds an urgent-care card to an UrgentCareViewModel in slot 0 and a QuickDetailsViewModel in
 * slot 1, each set through its setter or through setVariable. A change in either schedules a
 * rebind, but bind() reads only the clinic item and returns while it is null. Each rebind sets the
 * numbered name, the distance and address, the hours line, the wait line and whether get-in-line
 * shows. The clinic-info and details buttons are exposed but not driven here.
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
import com.bradavel.praia_sdk_android.ui.retail.quickdetails.models.QuickDetailsViewModel;
import com.bradavel.praia_sdk_android.ui.retail.viewModel.UrgentCareViewModel;

/**
 * Binding of urgent_care (an urgent-care clinic's card): name, distance, address, today's hours
 * and the current wait once it is loaded; get-in-line only for clinics that take online check-in.
 */
public class UrgentCareBinding extends ObservingBinding {
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final TextView txtClinicName;
    @NonNull
    public final TextView txtDistance;
    @NonNull
    public final TextView txtAddress;
    @NonNull
    public final TextView txtHours;
    @NonNull
    public final TextView txtWaitTime;
    @NonNull
    public final Button btnGetInLine;
    @NonNull
    public final Button btnClinicInfo;
    @NonNull
    public final DetailsButtonsBinding detailsButtons;
    @Nullable
    private UrgentCareViewModel item;
    @Nullable
    private QuickDetailsViewModel viewModel;

    public UrgentCareBinding(@NonNull View root) {
        // Two observable slots: 0 for the clinic item, 1 for the quick-details model.
        super(root, 2);
        layout = (ConstraintLayout) root;
        txtClinicName = root.findViewById(R.id.txtClinicName);
        txtDistance = root.findViewById(R.id.txtDistance);
        txtAddress = root.findViewById(R.id.txtAddress);
        txtHours = root.findViewById(R.id.txtHours);
        txtWaitTime = root.findViewById(R.id.txtWaitTime);
        btnGetInLine = root.findViewById(R.id.btnGetInLine);
        btnClinicInfo = root.findViewById(R.id.btnClinicInfo);
        detailsButtons = new DetailsButtonsBinding(root.findViewById(R.id.detailsButtons));
    }

    @NonNull
    public static UrgentCareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new UrgentCareBinding(inflateLayout(inflater, R.layout.urgent_care, parent, attachToParent));
    }

    @Nullable
    public UrgentCareViewModel getItem() {
        return item;
    }

    public void setItem(@Nullable UrgentCareViewModel item) {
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
            // A value of the wrong type for either id throws ClassCastException; any other id
            // returns false.
            setItem((UrgentCareViewModel) variable);
            return true;
        } else if (variableId == BR.viewModel) {
            setViewModel((QuickDetailsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void bind() {
        UrgentCareViewModel it = item;
        if (it == null) {
            return;
        }
        // Example: index text "3" and name "Downtown" give "3. Downtown".
        setText(txtClinicName, it.getIndexText() + ". " + it.getName());
        setText(txtDistance, it.getDistance());
        setText(txtAddress, it.getAddress());
        // When today's hours are empty, the walk-in string is shown. Otherwise the hours fill the
        // hours-today format, for example with "8am-8pm" as its argument.
        setText(txtHours, it.getHoursToday().isEmpty()
                ? getRoot().getContext().getString(R.string.retail_walk_in)
                : getRoot().getContext().getString(R.string.retail_hours_today, it.getHoursToday()));
        // An empty wait time hides the line. The format string is still applied, so the hidden
        // view holds a text with an empty wait.
        setVisible(txtWaitTime, !it.getWaitTime().isEmpty());
        setText(txtWaitTime, getRoot().getContext().getString(R.string.retail_wait_time, it.getWaitTime()));
        // Get-in-line shows only when the clinic has a check-in URL; a null URL hides the button
        // (GONE).
        setVisible(btnGetInLine, it.getClinic().getClockwiseUrl() != null);
    }
}
