/*
 * Shows the fixed instructions before a retail visit in one text view, above the btnConfirmVisit
 * button. The text is built once in the constructor from string resources of the root's context,
 * so no bound item or view model changes it, and bind stays empty. inflate passes the layout to
 * inflateLayout and wraps the root it returns.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.library.baseAdapters.BR;

import com.bradavel.praia_sdk_android.R;

/**
 * Binding of bx_list_item_visit_summary_additional_instructions: what to know before a retail
 * visit (the six instruction lines), and Done.
 */
public class ConfirmVisitBinding extends ObservingBinding {
    @NonNull
    public final TextView txtInstructions;
    @NonNull
    public final Button btnConfirmVisit;

    public ConfirmVisitBinding(@NonNull View root) {
        super(root, 0);
        txtInstructions = root.findViewById(R.id.txtInstructions);
        btnConfirmVisit = root.findViewById(R.id.btnConfirmVisit);
        android.content.Context c = root.getContext();
        // The title and six subtitles are joined with "\n" between them, giving seven lines with
        // no trailing newline.
        txtInstructions.setText(c.getString(R.string.visit_summary_additional_instructions_title) + "\n"
                + c.getString(R.string.visit_summary_additional_instructions_subtitle1) + "\n"
                + c.getString(R.string.visit_summary_additional_instructions_subtitle2) + "\n"
                + c.getString(R.string.visit_summary_additional_instructions_subtitle3) + "\n"
                + c.getString(R.string.visit_summary_additional_instructions_subtitle4) + "\n"
                + c.getString(R.string.visit_summary_additional_instructions_subtitle5) + "\n"
                + c.getString(R.string.visit_summary_additional_instructions_subtitle6));
    }

    @NonNull
    public static ConfirmVisitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new ConfirmVisitBinding(inflateLayout(inflater, R.layout.bx_list_item_visit_summary_additional_instructions, parent, attachToParent));
    }

    /**
     * Any id other than BR.item or BR.viewModel returns false, so only those two are reported as
     * taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The row shows fixed instructions, so it takes its item without binding anything from it.
        return variableId == BR.item || variableId == BR.viewModel;
    }

    @Override
    protected void bind() {
    }
}
