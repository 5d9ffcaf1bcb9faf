/*
 * Where an analytics event or user property is sent; Praia is the SDK's own analytics pipeline.
 */
package com.bradavel.praia_sdk_android.analytics.models

enum class Destination {
    Praia
}
