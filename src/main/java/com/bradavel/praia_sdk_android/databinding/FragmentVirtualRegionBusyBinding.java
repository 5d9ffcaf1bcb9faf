/*
 * Holds the region-busy screen's root and its header and message views, found once by id. The
 * caller sets their text.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bradavel.praia_sdk_android.R;

/**
 * Binding of bx_fragment_virtual_region_busy: the screen shown when the region's providers are
 * all busy, with its header and message.
 */
public class FragmentVirtualRegionBusyBinding {
    @NonNull
    private final View root;
    @NonNull
    public final TextView txtRegionBusyHeader;
    @NonNull
    public final TextView txtRegionBusyMessage;

    private FragmentVirtualRegionBusyBinding(@NonNull View root) {
        this.root = root;
        this.txtRegionBusyHeader = root.findViewById(R.id.txtRegionBusyHeader);
        this.txtRegionBusyMessage = root.findViewById(R.id.txtRegionBusyMessage);
    }

    @NonNull
    public static FragmentVirtualRegionBusyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the layout root's own layout_ attributes are not turned into
        // layout params here.
        return new FragmentVirtualRegionBusyBinding(inflater.inflate(R.layout.bx_fragment_virtual_region_busy, null, false));
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
