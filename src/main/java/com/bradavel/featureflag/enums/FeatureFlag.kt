/*
 * Each entry pairs a remote feature key with a variable key and an offline fallback value. Every
 * entry uses "Enabled" as its variable key. Only UrgentCareWaitTimes and EnableUrgentCare default
 * to on, so those two features stay visible when no remote value is available.
 */
package com.bradavel.featureflag.enums

/**
 * Boolean feature flags used in the health app.
 */
enum class FeatureFlag(
    val featureKey: String,
    private val variableKey: String,
    val default: Boolean
) {
    OutageGeneral("outage-general", "Enabled", false),
    OutageRetail("outage-retail", "Enabled", false),
    OutageVirtual("outage-virtual", "Enabled", false),
    OutageMyChart("outage-mychart", "Enabled", false),
    ForceUpgrade("force-upgrade", "Enabled", false),
    SoftUpgrade("soft-upgrade", "Enabled", false),
    VaccineSideEffectsBanner("vaccine-side-effects-banner", "Enabled", false),
    /**
     * Defaults to true, unlike most entries.
     */
    UrgentCareWaitTimes("urgentcare-wait-times", "Enabled", true),
    MessageDeflection("message-deflection", "Enabled", false),
    MessageDeflectionFlutterAttachment("message-deflection-flutter-attachment", "Enabled", false),
    PcpWaitTimes("pcp-next-available-time-slots", "Enabled", false),
    EnableUrgentCare("enable-urgent-care", "Enabled", true),
    EnableBlogContent("enable-blog-content", "Enabled", false),
    EnableTealium("enable-tealium", "Enabled", false),
    ElroRoVirtualVisit("elroro-virtual-visit", "Enabled", false),
    ElroRoRetailBooking("elroro-retail-booking", "Enabled", false),
    GraceLiveChatEnabled("grace-live-chat-enabled", "Enabled", false);


    /**
     * Produces text such as "force-upgrade (Enabled) = false". Within this enum, the private
     * variableKey is read only here.
     */
    override fun toString(): String {
        return "$featureKey ($variableKey) = $default"
    }
}
