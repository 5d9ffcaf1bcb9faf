package com.brivitra.patientengagement.core.deeplink

import com.brivitra.patientengagement.core.model.PEOrganizationInfo
import java.io.Serializable

/**
 * Because this is Serializable, values put in params must be serializable too, or writing the link
 * fails.
 */
interface IDeepLink : Serializable {
    val url: String
    var params: Map<DeepLinkParam, Any>?
    val launchOptions: Set<DeepLinkOption>

    /**
     * url is read-only, so a changed address needs a new link from this call.
     */
    fun copyWithNewUrl(url: String): IDeepLink
    fun setOptions(options: Set<DeepLinkOption>)
    fun setExternalOrgInfo(orgInfo: PEOrganizationInfo?)
}
