/*
 * Visit-summary row for a service-key payment, built on the shared text row. bindRow() sets the
 * fixed service-key title and writes the item's code and label into the row's text view.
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
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.ServiceKeyItem;

/**
 * Summary row: Service-key payment: the key (txtServiceKey) and what it covers.
 */
public class ServiceKeyBinding extends VisitSummaryTextBinding<ServiceKeyItem> {
    @NonNull
    public final TextView txtServiceKey;

    public ServiceKeyBinding(@NonNull View root) {
        super(root, ServiceKeyItem.class);
        // txtServiceKey is another name for the base's text view, not a separate view.
        txtServiceKey = txtText;
    }

    @NonNull
    public static ServiceKeyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new ServiceKeyBinding(inflateRow(inflater, parent, attachToParent));
    }

    @Override
    protected void bindRow(@NonNull ServiceKeyItem item) {
        txtTitle.setText(R.string.bx_info_source_service_key);
        // Example: code "A1" and label "Flu" give "A1 Flu". A null code or label appears as
        // "null", because of string concatenation.
        setText(txtText, item.getCode() + " " + item.getLabel());
    }
}
