/*
 * Plain view holder, not a ViewDataBinding, that mirrors a VirtualLandingController into the
 * landing layout. Its views are found by id once in the constructor, and the footer is wrapped in
 * its own LayoutCurrentLocationBinding. setViewModel moves the rebind callback from the old
 * controller to the new one and binds at once. After that, every property change the controller
 * reports calls executeBindings synchronously on the notifying thread.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.virtualvisit.landing.VirtualLandingController;

/**
 * Binding of bx_fragment_virtual_landing: shows the controller's title, description and chosen
 * location, and the progress bar in place of the Continue button while a load runs. Any change of
 * the controller rebinds the views at once.
 */
public class VirtualLandingBinding {
    @NonNull
    private final View root;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtDescription;
    @NonNull
    public final Button btnContinue;
    @NonNull
    public final TextView txtLearnMoreLink;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LayoutCurrentLocationBinding footer;
    @Nullable
    private VirtualLandingController viewModel;

    /**
     * Rebinds every view for any property id, not just the one that changed.
     */
    private final Observable.OnPropertyChangedCallback rebind = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            executeBindings();
        }
    };

    private VirtualLandingBinding(@NonNull View root) {
        this.root = root;
        this.txtTitle = root.findViewById(R.id.txtTitle);
        this.txtDescription = root.findViewById(R.id.txtDescription);
        this.btnContinue = root.findViewById(R.id.btnContinue);
        this.txtLearnMoreLink = root.findViewById(R.id.txtLearnMoreLink);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.footer = new LayoutCurrentLocationBinding(root.findViewById(R.id.footer));
    }

    @NonNull
    public static VirtualLandingBinding inflate(@NonNull LayoutInflater inflater) {
        return new VirtualLandingBinding(inflater.inflate(R.layout.bx_fragment_virtual_landing, null, false));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    public void setViewModel(@Nullable VirtualLandingController viewModel) {
        // Removing the callback from the previous controller first keeps it from rewriting these
        // views after it has been replaced.
        if (this.viewModel != null) this.viewModel.removeOnPropertyChangedCallback(rebind);
        this.viewModel = viewModel;
        if (viewModel != null) viewModel.addOnPropertyChangedCallback(rebind);
        executeBindings();
    }

    @Nullable
    public VirtualLandingController getViewModel() {
        return viewModel;
    }

    private void executeBindings() {
        VirtualLandingController vm = viewModel;
        // With no controller the views keep whatever they last showed.
        if (vm == null) return;
        txtTitle.setText(vm.getTitle());
        txtDescription.setText(vm.getDescription());
        txtDescription.setVisibility(vm.getShowDetails() ? View.VISIBLE : View.GONE);
        String location = vm.getModel().getSelectedLabel();
        // An empty label shows the choose-location prompt, and the last line below disables
        // Continue; for example, "" gives the prompt and a disabled button.
        footer.txtLocation.setText(location.isEmpty()
                ? root.getContext().getString(R.string.bx_virtual_visit_landing_choose_location) : location);
        progressBar.setVisibility(vm.isLoading() ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the button's space in the layout while the progress bar
        // shows.
        btnContinue.setVisibility(vm.isLoading() ? View.INVISIBLE : View.VISIBLE);
        btnContinue.setEnabled(!location.isEmpty());
    }
}
