/*
 * Holds the views of the retail clinics bottom sheet and switches which of them shows. The
 * constructor takes the root itself as the sheet, so the layout's root must be a LinearLayout or
 * the cast fails, and it finds the other four views by id. After construction, showState is the
 * only method here that changes the views. bind does nothing and setVariable accepts no variable,
 * so callers drive the sheet through showState and the public view fields.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.healthapp.mvvm.ui.retail.ClinicsBottomSheetState;
import com.bradavel.praia_sdk_android.R;

/**
 * Binding of bx_bottom_sheet_retail: the clinic cards, and below them the full list or the
 * learn-more page, whichever the sheet's state shows.
 */
public class BottomSheetRetailBinding extends ObservingBinding {
    @NonNull
    public final LinearLayout bottomSheet;
    @NonNull
    public final RecyclerView recyclerRetailClinicsQuickDetails;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final RecyclerView recyclerRetailClinics;
    @NonNull
    public final WebView webView;

    public BottomSheetRetailBinding(@NonNull View root) {
        super(root, 0);
        bottomSheet = (LinearLayout) root;
        recyclerRetailClinicsQuickDetails = root.findViewById(R.id.recyclerRetailClinicsQuickDetails);
        scrollView = root.findViewById(R.id.scrollView);
        recyclerRetailClinics = root.findViewById(R.id.recyclerRetailClinics);
        webView = root.findViewById(R.id.webView);
    }

    /** The list shows for CLINICS_LIST, the page for LEARN_MORE; the cards stay on top otherwise. */
    void showState(@Nullable ClinicsBottomSheetState state) {
        // The three conditions exclude each other and cover every state, so exactly one view is
        // made visible. A null state, for example, shows only the quick-detail cards, and
        // scrollView is never toggled here.
        setVisible(recyclerRetailClinics, state == ClinicsBottomSheetState.CLINICS_LIST);
        setVisible(webView, state == ClinicsBottomSheetState.LEARN_MORE);
        setVisible(recyclerRetailClinicsQuickDetails, state != ClinicsBottomSheetState.CLINICS_LIST
                && state != ClinicsBottomSheetState.LEARN_MORE);
    }

    @Override
    protected void bind() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
