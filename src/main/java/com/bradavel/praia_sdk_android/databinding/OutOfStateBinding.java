package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.virtualvisit.landing.outofstate.ServicesViewModel;

/**
 * Binding of bx_fragment_virtual_out_of_state: the screen for a patient outside the states the
 * virtual practice serves, with the text of the services offered elsewhere (set by the fragment).
 */
public class OutOfStateBinding {
    @NonNull
    private final View root;
    @NonNull
    public final TextView txtNationwideServices;
    @Nullable
    private ServicesViewModel viewModel;

    private OutOfStateBinding(@NonNull View root) {
        this.root = root;
        this.txtNationwideServices = root.findViewById(R.id.txtNationwideServices);
    }

    @NonNull
    public static OutOfStateBinding inflate(@NonNull LayoutInflater inflater) {
        return new OutOfStateBinding(inflater.inflate(R.layout.bx_fragment_virtual_out_of_state, null, false));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    public void setViewModel(@Nullable ServicesViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
