/*
 * Base of a user property sent to analytics: its key, value and the account property it sets.
 */
package com.bradavel.praia_sdk_android.analytics.models

abstract class AnalyticsModel {
    abstract val userPropertyKey: String
    abstract val userPropertyValue: String
    abstract val userPropertyType: AccountPropertyType
}
