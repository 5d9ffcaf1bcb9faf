/*
 * The encrypted preferences store the SDK caches flag payloads in (one copy, in
 * org.prilenex.featureflag).
 */
package com.bradavel.praia_sdk_android.featureflag

typealias SecuredPreferences = org.prilenex.featureflag.SecuredPreferences
