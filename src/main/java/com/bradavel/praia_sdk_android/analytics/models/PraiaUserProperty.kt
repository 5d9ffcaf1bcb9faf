/*
 * Holds one user property key, value and type, plus the destinations it goes to, which default to
 * Praia only.
 */
package com.bradavel.praia_sdk_android.analytics.models

data class PraiaUserProperty(
    val destination: List<Destination> = listOf(Destination.Praia),
    override val userPropertyKey: String,
    override val userPropertyValue: String,
    override val userPropertyType : AccountPropertyType

): AnalyticsModel() {
    /** Short form used by the services: name, value and type, sent to Praia only. */
    constructor(name: String, value: String, type: AccountPropertyType) :
        this(userPropertyKey = name, userPropertyValue = value, userPropertyType = type)
}
