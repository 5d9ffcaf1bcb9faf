/*
 * Enumerates the app's named flow and fragment scopes, each paired with a string scopeName.
 */
package com.bradavel.praia_sdk_android.modules

enum class AppScopes(val scopeName: String)  {
    SchedulingFlow("SCHEDULING_FLOW"),
    RetailAppointmentFlow("RETAIL_APPOINTMENT_FLOW"),
    VirtualAppointmentFlow("VIRTUAL_APPOINTMENT_FLOW"),

    /** Fragments */
    RetailFragment("RETAIL_FRAGMENT"),
    WebViewFragment("WEBVIEW_FRAGMENT"),
    PdfViewerFragment("PDF_VIEWER_FRAGMENT"),
    OutageFragment("OUTAGE_FRAGMENT"),
    /**
     * This scopeName drops the Virtual prefix of the constant, so lookups by string use
     * FEEDBACK_FRAGMENT.
     */
    VirtualVisitFeedbackFragment("FEEDBACK_FRAGMENT"),
    VirtualOutOfStateFragment("OUT_OF_STATE_FRAGMENT"),
    VirtualOutOfHoursFragment("OUT_OF_HOURS_FRAGMENT");
}
