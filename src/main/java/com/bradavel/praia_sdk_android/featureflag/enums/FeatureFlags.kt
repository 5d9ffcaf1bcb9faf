/*
 * The SDK's boolean and JSON flag keys live in the shared enums of org.prilenex.featureflag, which
 * hold the SDK's entries too.
 */
package com.bradavel.praia_sdk_android.featureflag.enums

typealias FeatureFlag = org.prilenex.featureflag.enums.FeatureFlag

typealias FeatureFlagJson = org.prilenex.featureflag.enums.FeatureFlagJson
