/*
 * Shows a virtual visit's reason in the shared summary row. The base class supplies the title,
 * text and action button, inflate() builds the row, and bindRow() fills it with the reason and an
 * edit label.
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
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.VisitReasonEditItem;

/**
 * Summary row: A virtual visit's reason, with the button that edits it (imgEditReasonForVisit).
 */
public class EditReasonBinding extends VisitSummaryTextBinding<VisitReasonEditItem> {
    @NonNull
    public final Button imgEditReasonForVisit;

    public EditReasonBinding(@NonNull View root) {
        super(root, VisitReasonEditItem.class);
        // Only an alias: the edit button is the base row's btnAction, so both fields name the same
        // view.
        imgEditReasonForVisit = btnAction;
    }

    @NonNull
    public static EditReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new EditReasonBinding(inflateRow(inflater, parent, attachToParent));
    }

    @Override
    protected void bindRow(@NonNull VisitReasonEditItem item) {
        txtTitle.setText(R.string.reason_for_visit_toolbar_title);
        // The reason is the only item data shown; the title and the button label are fixed string
        // resources.
        setText(txtText, item.getReason());
        showButton(R.string.bx_edit);
    }
}
