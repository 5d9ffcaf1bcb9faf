// Stand-in for the patient-portal SDK: how a component's screen is shown by its host: pushed on top, replacing the
// screens shown, or as an alert.
package com.brivitra.patientengagement.core.component

enum class NavigationType { DRILLDOWN, REPLACEMENT, ALERT }
