/*
 * Told by an InterstitialFragment once its Flutter UI is on screen, so the host can hide the
 * loading indicator it showed meanwhile.
 */
package com.bradavel.praia_sdk_android.ui.interstitial

interface InterstitialListener {
    fun hideLoading()
}
