package com.brivitra.patientengagement.homepage.menu.quicklink;

import com.brivitra.patientengagement.homepage.FeatureSelectionListener;

/**
 * Listener interface that encapsulates behavior when the height of the quick links changes.
 */
public interface QuickLinkHeightListener extends FeatureSelectionListener {
    /**
     * Called only when the value changes. It carries the bottom of the lowest item's start frame.
     */
    public void onHeightChanged(float height);
}
