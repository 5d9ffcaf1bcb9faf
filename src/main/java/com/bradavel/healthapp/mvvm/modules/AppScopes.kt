/*
 * Defines a fixed set of named scopes for app flows and fragments, each paired with a constant
 * scopeName string.
 */
package com.bradavel.healthapp.mvvm.modules

/**
 * scopeName does not always follow the entry name (VirtualVisitFeedbackFragment maps to
 * FEEDBACK_FRAGMENT), so read scopeName rather than building the string from the entry name.
 */
enum class AppScopes(val scopeName: String) {
    SignInFlow("SIGN_IN_FLOW"),
    SchedulingFlow("SCHEDULING_FLOW"),
    RetailAppointmentFlow("RETAIL_APPOINTMENT_FLOW"),
    VirtualAppointmentFlow("VIRTUAL_APPOINTMENT_FLOW"),
    RetailFragment("RETAIL_FRAGMENT"),
    WebViewFragment("WEBVIEW_FRAGMENT"),
    PdfViewerFragment("PDF_VIEWER_FRAGMENT"),
    MyChartFlow("MYCHART_FLOW"),
    MoreInfoFragment("MORE_INFO_FRAGMENT"),
    ProfileFragment("PROFILE_FRAGMENT"),
    OutageFragment("OUTAGE_FRAGMENT"),
    VirtualVisitFeedbackFragment("FEEDBACK_FRAGMENT"),
    VirtualOutOfStateFragment("OUT_OF_STATE_FRAGMENT"),
    VirtualOutOfHoursFragment("OUT_OF_HOURS_FRAGMENT"),
    VaccinationResourcesFlow("VACCINATION_RESOURCES_FLOW"),
    InterstitialFragment("INTERSTITIAL_FRAGMENT")
}
