/*
 * The SDK reads feature flags through the same service contract as the host app (one copy, in
 * org.prilenex.featureflag).
 */
package com.bradavel.praia_sdk_android.featureflag

typealias FeatureFlagService = org.prilenex.featureflag.FeatureFlagService
