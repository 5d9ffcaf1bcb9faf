/*
 * Wraps the banner's root view as a LinearLayout and watches nothing: the base gets zero
 * observable slots, bind() does nothing and setVariable() takes no variable, so the owning binding
 * sets the banner's visibility itself.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding of bx_layout_virtual_visit_vaccine_side_effects_banner: the tappable banner (no variables).
 */
public class LayoutVirtualVisitVaccineSideEffectsBannerBinding extends ObservingBinding {
    @NonNull
    public final LinearLayout bannerContainer;

    public LayoutVirtualVisitVaccineSideEffectsBannerBinding(@NonNull View root) {
        super(root, 0);
        // The root itself must be a LinearLayout, or this cast throws ClassCastException.
        bannerContainer = (LinearLayout) root;
    }

    @Override
    protected void bind() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
