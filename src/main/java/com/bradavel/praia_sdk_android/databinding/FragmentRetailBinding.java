/*
 * Binds the clinics screen to a RetailViewModel in one direction: setViewModel or setVariable
 * stores and registers the model, and bind reads its loading, clinics-loaded and bottom-sheet
 * state into the views. The bottom sheet is wrapped in its own binding, which is handed the state
 * to show on every bind. The map container and the two floating buttons are only exposed for the
 * fragment to use.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.library.baseAdapters.BR;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.retail.RetailViewModel;

/**
 * Binding of bx_fragment_retail (the clinics screen): the spinner follows the view model's loading
 * flag, the all-clinics button shows once clinics are loaded, and the bottom sheet shows the part
 * its state names.
 */
public class FragmentRetailBinding extends ObservingBinding {
    @NonNull
    public final FrameLayout mapLayout;
    @NonNull
    public final Button fabFindMe;
    @NonNull
    public final Button fabMoreInfo;
    @NonNull
    public final Button btnAllClinics;
    @NonNull
    public final ProgressBar progressLoading;
    @NonNull
    public final BottomSheetRetailBinding bottomSheetLayout;
    @Nullable
    private RetailViewModel viewModel;

    public FragmentRetailBinding(@NonNull View root) {
        super(root, 1);
        mapLayout = root.findViewById(R.id.mapLayout);
        fabFindMe = root.findViewById(R.id.fabFindMe);
        fabMoreInfo = root.findViewById(R.id.fabMoreInfo);
        btnAllClinics = root.findViewById(R.id.btnAllClinics);
        progressLoading = root.findViewById(R.id.progressLoading);
        // The sheet's binding is given only the sheet's own view, found here by id.
        bottomSheetLayout = new BottomSheetRetailBinding(root.findViewById(R.id.bottomSheetLayout));
    }

    @NonNull
    public static FragmentRetailBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentRetailBinding(inflateLayout(inflater, R.layout.bx_fragment_retail, parent, attachToParent));
    }

    @Nullable
    public RetailViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable RetailViewModel viewModel) {
        this.viewModel = viewModel;
        observe(0, viewModel);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.viewModel) {
            // Other variable ids return false, telling the caller the value was not taken.
            return false;
        }
        setViewModel((RetailViewModel) variable);
        return true;
    }

    @Override
    protected void bind() {
        RetailViewModel vm = viewModel;
        // Each line here still runs without a model: the spinner and the all-clinics button are
        // hidden, and the sheet is given a null state.
        setVisible(progressLoading, vm != null && vm.isLoading());
        setVisible(btnAllClinics, vm != null && vm.isClinicsLoaded());
        bottomSheetLayout.showState(vm != null ? vm.getBottomSheetState() : null);
    }
}
