/*
 * Serializable deep link: a URL with mutable params keyed by DeepLinkParam and launch options, and
 * a way to copy it under another URL.
 */
package com.brivitra.patientengagement.core.deeplink

import com.brivitra.patientengagement.core.model.PEOrganizationInfo
import java.io.Serializable

interface IDeepLink : Serializable {
    val url: String
    val params: MutableMap<DeepLinkParam, Any?>
    val launchOptions: MutableSet<DeepLinkOption>

    fun copyWithNewUrl(url: String): IDeepLink
    fun setExternalOrgInfo(orgInfo: PEOrganizationInfo?)
}
