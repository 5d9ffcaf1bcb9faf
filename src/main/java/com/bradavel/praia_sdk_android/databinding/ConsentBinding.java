/*
 * Binds a virtual-visit consent row to a ConsentItem through VisitSummaryTextBinding, which
 * supplies the title, text and action views. The checkbox and button fields are that class's
 * txtText and btnAction under this layout's names, not extra views. bindRow copies the item's
 * state onto the row, and the checkbox listener copies the user's choice back onto whichever item
 * getItem returns.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels.ConsentItem;

/**
 * Summary row (bx_list_item_visit_summary_virtual_consent): the consent to a virtual visit (txtCheckboxConsent, whose
 * state the item holds) and the button that starts it (btnConfirmVisit).
 */
public class ConsentBinding extends VisitSummaryTextBinding<ConsentItem> {
    @NonNull
    public final CheckBox txtCheckboxConsent;
    @NonNull
    public final Button btnConfirmVisit;

    public ConsentBinding(@NonNull View root) {
        super(root, ConsentItem.class);
        // The cast requires the layout's text view to be a CheckBox; otherwise construction fails
        // with a ClassCastException.
        txtCheckboxConsent = (CheckBox) txtText;
        btnConfirmVisit = btnAction;
        // With no item bound yet, a tap changes only the box.
        txtCheckboxConsent.setOnCheckedChangeListener((box, checked) -> {
            ConsentItem item = getItem();
            if (item != null) item.setConsented(checked);
        });
    }

    @NonNull
    public static ConsentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new ConsentBinding(inflateLayout(inflater, R.layout.bx_list_item_visit_summary_virtual_consent, parent, attachToParent));
    }

    @Nullable
    public ConsentItem getConsentItem() {
        return getItem();
    }

    @Override
    protected void bindRow(@NonNull ConsentItem item) {
        txtTitle.setText(R.string.bx_consent_title);
        txtCheckboxConsent.setChecked(item.isConsented());
        showButton(R.string.bx_start_visit);
        // The start button stays disabled while the item is loading, and is enabled at a later
        // bind once isLoading returns false.
        btnAction.setEnabled(!item.isLoading());
    }
}
