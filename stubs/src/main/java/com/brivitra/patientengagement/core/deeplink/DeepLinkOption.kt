// Stand-in for the patient-portal SDK: options a deep link is launched with (only the one callers add).
package com.brivitra.patientengagement.core.deeplink

enum class DeepLinkOption {
    /** Switch the portal to the person the link is about before opening it. */
    SwitchPersonContext
}
