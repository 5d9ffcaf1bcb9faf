// Stand-in for the patient-portal SDK: features a portal server may offer, and whether this portal's server does.
package com.brivitra.patientengagement.core.session

enum class SupportedFeature(val offered: Boolean) {
    HOME_PAGE(true),
    LAUNCH_PREVENTIVE_CARE_FOR_HEALTH_MAINT(false),

    /** Addresses asked of a web session that a background web view keeps signed in. */
    MO_DIRECT_URL(false)
}
