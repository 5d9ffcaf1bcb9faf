/*
 * Lists boolean feature flags, each pairing a feature key and a variable key with a fallback value
 * that applies when no other value is supplied.
 */
package org.prilenex.featureflag.enums

enum class FeatureFlag(
    val featureKey: String,
    private val variableKey: String,
    val default: Boolean
) {
    OutageGeneral("outage-general", "Enabled", false),
    OutageMyChart("outage-mychart", "Enabled", false),

    ForceUpgrade("force-upgrade", "Enabled", false),
    SoftUpgrade("soft-upgrade", "Enabled", false),

    MessageDeflection("message-deflection", "Enabled", false),
    
    MessageDeflectionFlutterAttachment("message-deflection-flutter-attachment", "Enabled", false),

    EnableTealium("enable-tealium", "Enabled", false),

    GraceLiveChatEnabled("grace-live-chat-enabled", "Enabled", false),

    HealthContentEnabled("health-content-feature-enabled", "Enabled", false),

    // Boolean flags the SDK reads (joined from the older version's copy of this enum).
    OutageRetail("outage-retail", "Enabled", false),
    OutageVirtual("outage-virtual", "Enabled", false),
    VaccineSideEffectsBanner("vaccine-side-effects-banner", "Enabled", false),
    UrgentCareWaitTimes("urgentcare-wait-times", "Enabled", true),
    PcpWaitTimes("pcp-next-available-time-slots", "Enabled", false),
    EnableBlogContent("enable-blog-content", "Enabled", false),
    ElroRoRetailBooking("elroro-retail-booking", "Enabled", false);


    /**
     * Prints as "key (variable) = default", showing the fallback and not any value resolved at
     * runtime.
     */
    override fun toString(): String {
        return "$featureKey ($variableKey) = $default"
    }
}
