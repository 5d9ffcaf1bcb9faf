/*
 * Keys for the params map carried by an IDeepLink.
 */
package com.brivitra.patientengagement.core.deeplink

enum class DeepLinkParam {
    Context,
    OrgId,
    RemoteOrgId,
    RemoteOrgName,
    RemoteOrgImageUrl,
    WprId,
    DataLoader,
    AlertProvider
}
