package com.brivitra.patientengagement.core.deeplink

import java.io.Serializable

/**
 * Implementing an IDeepLinkLoader allows custom functionality to be added to a deep link.
 */
interface IDeepLinkLoader : Serializable {
    /**
     * Loads data for the given deep link and reports the result to the callback.
     */
    fun getData(deepLink: IDeepLink, callback: (Boolean) -> Unit)

    /**
     * Returns the deep link, possibly modified.
     */
    fun modify(deepLink: IDeepLink): IDeepLink
}
