/*
 * Two enum cases, each carrying a string value identical to its case name.
 */
package com.bradavel.healthapp.mvvm.analytics.enums

enum class DemographicType(val value: String) {
    Manual("Manual"),
    MyChart("MyChart"),
}
