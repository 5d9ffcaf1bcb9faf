/*
 * The customer-data parameters handed to single sign-on (serialized to JSON by the app): the
 * marketing visitor id, the user id, a per-call UUID, the brand name and the device type.
 */
package com.bradavel.analytics.tealium

data class SSOParam(
    val visitorId: String,
    val userId: String,
    val uuid: String,
    val brandName: String,
    val deviceType: String
)
