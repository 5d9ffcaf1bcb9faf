/*
 * Keeps the universal link that was matched last, so that it can still be opened after sign-in;
 * saving null clears it once the link has been opened.
 */
package com.bradavel.praia_sdk_android.deeplink.universaldeeplinking

import com.bradavel.praia_sdk_android.deeplink.universaldeeplinking.models.UniversalLinkMapping

class DeepLinkHandler {
    @Volatile
    var savedMapping: UniversalLinkMapping? = null
        private set

    fun save(mapping: UniversalLinkMapping?) {
        savedMapping = mapping
    }
}
