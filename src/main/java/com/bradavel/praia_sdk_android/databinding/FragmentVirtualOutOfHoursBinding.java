/*
 * Holds the views of the out-of-hours screen, found once by id, for the fragment to fill in; there
 * is no model and no bind step. Each day from Sunday to Saturday has a label view and a times
 * view, and the call-for-questions line is separate. Instances come only from inflate, which
 * controls whether the inflated view joins the parent.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradavel.praia_sdk_android.R;

/**
 * Binding of bx_fragment_virtual_out_of_hours: the region's opening hours, one row a day from
 * Sunday to Saturday (the fragment fills the times), and the line to call with questions.
 */
public class FragmentVirtualOutOfHoursBinding {
    @NonNull
    private final View root;
    @NonNull
    public final TextView txtCallForQuestions;
    @NonNull
    public final TextView txtSunday;
    @NonNull
    public final TextView txtSundayTimes;
    @NonNull
    public final TextView txtMonday;
    @NonNull
    public final TextView txtMondayTimes;
    @NonNull
    public final TextView txtTuesday;
    @NonNull
    public final TextView txtTuesdayTimes;
    @NonNull
    public final TextView txtWednesday;
    @NonNull
    public final TextView txtWednesdayTimes;
    @NonNull
    public final TextView txtThursday;
    @NonNull
    public final TextView txtThursdayTimes;
    @NonNull
    public final TextView txtFriday;
    @NonNull
    public final TextView txtFridayTimes;
    @NonNull
    public final TextView txtSaturday;
    @NonNull
    public final TextView txtSaturdayTimes;

    private FragmentVirtualOutOfHoursBinding(@NonNull View root) {
        this.root = root;
        this.txtCallForQuestions = root.findViewById(R.id.txtCallForQuestions);
        this.txtSunday = root.findViewById(R.id.txtSunday);
        this.txtSundayTimes = root.findViewById(R.id.txtSundayTimes);
        this.txtMonday = root.findViewById(R.id.txtMonday);
        this.txtMondayTimes = root.findViewById(R.id.txtMondayTimes);
        this.txtTuesday = root.findViewById(R.id.txtTuesday);
        this.txtTuesdayTimes = root.findViewById(R.id.txtTuesdayTimes);
        this.txtWednesday = root.findViewById(R.id.txtWednesday);
        this.txtWednesdayTimes = root.findViewById(R.id.txtWednesdayTimes);
        this.txtThursday = root.findViewById(R.id.txtThursday);
        this.txtThursdayTimes = root.findViewById(R.id.txtThursdayTimes);
        this.txtFriday = root.findViewById(R.id.txtFriday);
        this.txtFridayTimes = root.findViewById(R.id.txtFridayTimes);
        this.txtSaturday = root.findViewById(R.id.txtSaturday);
        this.txtSaturdayTimes = root.findViewById(R.id.txtSaturdayTimes);
    }

    @NonNull
    public static FragmentVirtualOutOfHoursBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // so this binding always wraps the inflated view. Passing the parent still lets its layout
        // params apply.
        View root = inflater.inflate(R.layout.bx_fragment_virtual_out_of_hours, parent, false);
        // The view is added by hand only when attaching was asked for and a parent exists. With
        // attachToParent true and a null parent, it stays detached.
        if (attachToParent && parent != null) parent.addView(root);
        return new FragmentVirtualOutOfHoursBinding(root);
    }

    @NonNull
    public View getRoot() {
        // The inflated layout root, never the parent it may have been added to.
        return root;
    }
}
