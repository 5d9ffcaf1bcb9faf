package com.bradavel.praia_sdk_android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bradavel.praia_sdk_android.R;

/**
 * Binding of bx_layout_current_location: the row of the virtual-visit landing screen that names the
 * chosen location, with the button that opens the location picker.
 */
public class LayoutCurrentLocationBinding {
    @NonNull
    public final View root;
    @NonNull
    public final TextView txtLocation;
    @NonNull
    public final TextView continueButton;

    public LayoutCurrentLocationBinding(@NonNull View root) {
        this.root = root;
        this.txtLocation = root.findViewById(R.id.txtLocation);
        this.continueButton = root.findViewById(R.id.continueButton);
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
