/*
 * Renders the insurance payment row of the visit summary: a fixed title from resources and the
 * item's subscriber id and group number, joined by a slash.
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
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.InsurancePaymentItem;

/**
 * Summary row: Insurance payment: member and group numbers.
 */
public class InsurancePaymentBinding extends VisitSummaryTextBinding<InsurancePaymentItem> {

    public InsurancePaymentBinding(@NonNull View root) {
        // The item class given to the base is the same type as the generic parameter.
        super(root, InsurancePaymentItem.class);
    }

    @NonNull
    public static InsurancePaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new InsurancePaymentBinding(inflateRow(inflater, parent, attachToParent));
    }

    @Override
    protected void bindRow(@NonNull InsurancePaymentItem item) {
        txtTitle.setText(R.string.bx_info_source_insurance);
        // For example, subscriber id "12345" and group number "G7" show as "12345 / G7".
        setText(txtText, item.getSubscriberId() + " / " + item.getGroupNumber());
    }
}
