/*
 * Holds the summary screen's RecyclerView, which is the layout's root view itself. It binds no
 * variables, so bind does nothing and setVariable rejects every id.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.praia_sdk_android.R;

/**
 * Binding of bx_fragment_visit_summary: the list of the summary's rows (no variables).
 */
public class VisitSummaryBinding extends ObservingBinding {
    @NonNull
    public final RecyclerView recyclerView;

    public VisitSummaryBinding(@NonNull View root) {
        super(root, 0);
        // The cast relies on the layout's top-level view being a RecyclerView; any other type
        // throws ClassCastException.
        recyclerView = (RecyclerView) root;
    }

    @NonNull
    public static VisitSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return new VisitSummaryBinding(inflateLayout(inflater, R.layout.bx_fragment_visit_summary, null, false));
    }

    @Override
    protected void bind() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
