/*
 * Binds the reason-for-visit screen to two watched view models: a ReasonForVisitManager in slot 0
 * and a SchedulingSummaryViewModel in slot 1. A text watcher added in the constructor pushes what
 * is typed into the field to the manager. The manager's change then schedules a rebind, and bind()
 * writes the text back only if it differs, so typing does not reset the cursor.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.library.baseAdapters.BR;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.scheduling.reasonforvisit.ReasonForVisitManager;
import com.bradavel.praia_sdk_android.ui.scheduling.viewmodels.SchedulingSummaryViewModel;

/**
 * Binding of bx_fragment_reason_for_visit: the reason typed goes to the manager (which caps its
 * length), Continue is enabled once there is a reason, the banner follows the manager's visibility,
 * and in a retail booking the clinic and time chosen are shown on top.
 */
public class ReasonForVisitBinding extends ObservingBinding {
    @NonNull
    public final ConstraintLayout reasonForVisitConstraintLayout;
    @NonNull
    public final TextView txtAppointment;
    @NonNull
    public final LayoutVirtualVisitVaccineSideEffectsBannerBinding vaccineSideEffectsBanner;
    @NonNull
    public final EditText editReasonForVisit;
    @NonNull
    public final TextView txtCounter;
    @NonNull
    public final Button btnContinue;
    @Nullable
    private ReasonForVisitManager viewModel;
    @Nullable
    private SchedulingSummaryViewModel schedulingViewModel;

    public ReasonForVisitBinding(@NonNull View root) {
        // Two observable slots: 0 for the manager, 1 for the scheduling summary.
        super(root, 2);
        reasonForVisitConstraintLayout = (ConstraintLayout) root;
        txtAppointment = root.findViewById(R.id.txtAppointment);
        // The banner is wrapped in its own binding around the included view; this binding drives
        // its visibility in bind().
        vaccineSideEffectsBanner = new LayoutVirtualVisitVaccineSideEffectsBannerBinding(root.findViewById(R.id.vaccineSideEffectsBanner));
        editReasonForVisit = root.findViewById(R.id.editReasonForVisit);
        txtCounter = root.findViewById(R.id.txtCounter);
        btnContinue = root.findViewById(R.id.btnContinue);
        // The watcher is registered once, here. Text typed before setViewModel() is called is
        // dropped, because the callback checks for null.
        onTextChanged(editReasonForVisit, text -> {
            if (viewModel != null) {
                viewModel.setReasonForVisit(text);
            }
        });
    }

    @NonNull
    public static ReasonForVisitBinding inflate(@NonNull LayoutInflater inflater) {
        return new ReasonForVisitBinding(inflateLayout(inflater, R.layout.bx_fragment_reason_for_visit, null, false));
    }

    @Nullable
    public ReasonForVisitManager getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable ReasonForVisitManager viewModel) {
        this.viewModel = viewModel;
        observe(0, viewModel);
    }

    @Nullable
    public SchedulingSummaryViewModel getSchedulingViewModel() {
        return schedulingViewModel;
    }

    public void setSchedulingViewModel(@Nullable SchedulingSummaryViewModel schedulingViewModel) {
        this.schedulingViewModel = schedulingViewModel;
        observe(1, schedulingViewModel);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is handled here. The scheduling summary has no variable id in this
        // binding and must be set with setSchedulingViewModel().
        if (variableId == BR.viewModel) {
            setViewModel((ReasonForVisitManager) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void bind() {
        ReasonForVisitManager vm = viewModel;
        if (vm != null) {
            // If the manager stores a changed text, for example cut to its length cap, this writes
            // the changed text back into the field. If the text equals what is shown, nothing is
            // written.
            setText(editReasonForVisit, vm.getReasonForVisit());
            setText(txtCounter, vm.getCounterText());
            btnContinue.setEnabled(vm.getCanContinue());
            vaccineSideEffectsBanner.bannerContainer.setVisibility(vm.getVisibility());
        }
        SchedulingSummaryViewModel visit = schedulingViewModel;
        // Without a scheduling summary the appointment line is GONE. With one, the line shows the
        // clinic name, date and time through a format string.
        setVisible(txtAppointment, visit != null);
        if (visit != null) {
            setText(txtAppointment, getRoot().getContext().getString(R.string.reason_for_visit_appointment,
                    visit.getClinicName(), visit.getFormattedDate(), visit.getFormattedTime()));
        }
    }
}
