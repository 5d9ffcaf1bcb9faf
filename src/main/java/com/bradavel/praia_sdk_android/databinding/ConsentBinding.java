package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.ConsentItem;

/**
 * Summary row: The consent to a virtual visit (txtCheckboxConsent) and the button that starts it (btnConfirmVisit).
 */
public class ConsentBinding extends VisitSummaryTextBinding<ConsentItem> {
    @NonNull
    public final TextView txtCheckboxConsent;
    @NonNull
    public final Button btnConfirmVisit;

    public ConsentBinding(@NonNull View root) {
        super(root, ConsentItem.class);
        txtCheckboxConsent = txtText;
        btnConfirmVisit = btnAction;
    }

    @NonNull
    public static ConsentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new ConsentBinding(inflateRow(inflater, parent, attachToParent));
    }

    @Nullable
    public ConsentItem getConsentItem() {
        return getItem();
    }

    @Override
    protected void bindRow(@NonNull ConsentItem item) {
        txtTitle.setText(R.string.bx_consent_title);
        showButton(R.string.bx_start_visit);
        btnAction.setEnabled(!item.isLoading());
    }
}
