package com.brivitra.patientengagement.core.mychartweb;

/**
 * When using {@link MyChartWebViewFragment}, if the class managing the fragment needs to track if the web view is active, then it should implement this listener.
 */

public interface WebActivityListener {
    /**
     * Called when something has occurred within the web view to indicate that it is still active such as a link click and data entry.
     */
    void onActivity();
}
