/*
 * Stores, checks and reads an interstitial deep link by forwarding each call to KoinManager.
 */
package com.bradavel.praia_sdk_android.services

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.di.KoinAware

class InterstitialScreenStore : KoinAware {
    fun saveInterstitialScreenInfo(deepLink: String? = null) = KoinManager.saveInterstitialDeepLink(deepLink)

    fun hasInterstitialScreenInfo() = KoinManager.hasInterstitialDeepLink

    fun getInterstitialScreenInfo() = KoinManager.interstitialDeepLink
}
