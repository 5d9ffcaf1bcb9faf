/*
 * The user property that the analytics service and engine pass on is the SDK's PraiaUserProperty.
 */
package com.bradavel.praia_sdk_android.analytics.models

typealias UserProperty = PraiaUserProperty
