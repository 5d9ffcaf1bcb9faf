/*
 * One visit-summary row for card payment, built on the shared text row. The constructor passes
 * SelfPayCardItem.class to the base, inflate() uses the base's row inflation, and bindRow() puts
 * the fixed self-pay title over the item's amount text.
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
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.SelfPayCardItem;

/**
 * Summary row: Card payment: the amount charged.
 */
public class SelfPayCardBinding extends VisitSummaryTextBinding<SelfPayCardItem> {

    public SelfPayCardBinding(@NonNull View root) {
        super(root, SelfPayCardItem.class);
    }

    @NonNull
    public static SelfPayCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new SelfPayCardBinding(inflateRow(inflater, parent, attachToParent));
    }

    @Override
    protected void bindRow(@NonNull SelfPayCardItem item) {
        // The title is a fixed resource, set directly rather than through setText's comparison.
        txtTitle.setText(R.string.bx_info_source_self_pay);
        setText(txtText, item.getAmountText());
    }
}
