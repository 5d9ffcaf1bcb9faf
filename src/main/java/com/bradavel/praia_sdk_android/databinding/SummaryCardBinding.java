/*
 * Visit-summary row for a virtual visit's patient, built on the shared text row. bindRow() sets
 * the fixed patient title and puts the name and the phone on two lines of the row's text view.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.VirtualVisitItem;

/**
 * Summary row: A virtual visit's patient: name and phone.
 */
public class SummaryCardBinding extends VisitSummaryTextBinding<VirtualVisitItem> {

    public SummaryCardBinding(@NonNull View root) {
        super(root, VirtualVisitItem.class);
    }

    @NonNull
    public static SummaryCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new SummaryCardBinding(inflateRow(inflater, parent, attachToParent));
    }

    @Override
    protected void bindRow(@NonNull VirtualVisitItem item) {
        txtTitle.setText(R.string.visit_summary_patient);
        // A newline separates the two values, so the view shows them on two lines. A null value
        // appears as "null".
        setText(txtText, item.getPatientName() + "\n" + item.getPhone());
    }
}
