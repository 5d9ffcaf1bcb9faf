/*
 * Holds a clinic card's directions and call buttons, each looked up by id once in the constructor.
 * No data reaches these views here, so bind() does nothing.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradavel.praia_sdk_android.R;

/**
 * Binding of bx_layout_details_buttons: a clinic card's directions and call buttons (no variables).
 */
public class DetailsButtonsBinding extends ObservingBinding {
    @NonNull
    public final Button btnDetailsDirections;
    @NonNull
    public final Button btnCall;

    public DetailsButtonsBinding(@NonNull View root) {
        // 0 here because this binding calls observe() on no slot, while FacilityBinding passes 2
        // for its two slots.
        super(root, 0);
        btnDetailsDirections = root.findViewById(R.id.btnDetailsDirections);
        btnCall = root.findViewById(R.id.btnCall);
    }

    @Override
    protected void bind() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so no variable is ever taken by this binding.
        return false;
    }
}
