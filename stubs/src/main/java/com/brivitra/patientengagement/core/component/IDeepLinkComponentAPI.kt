// Stand-in for the patient-portal SDK: the component that makes and opens deep links (the SDK's is the carried-in
// DeepLinkComponentImpl), and keeps the link pended for a login and the organization of a notification tapped before it.
package com.brivitra.patientengagement.core.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier
import com.brivitra.patientengagement.core.deeplink.DeepLinkOption
import com.brivitra.patientengagement.core.deeplink.DeepLinkParam
import com.brivitra.patientengagement.core.deeplink.IDeepLink

interface IDeepLinkComponentAPI {
    fun clearOrgIdCachePreLogin()
    fun getOrgIdCachePreLogin(): String
    fun getDeepLinkPendedForLogin(): IDeepLink?
    fun clearDeepLinkPendedForLogin()
    fun getAndClearDeepLinkPendedForLogin(): IDeepLink?
    fun constructDeepLinkFromUri(uri: Uri): IDeepLink
    fun constructEpicHttpDeepLink(feature: DeepLinkFeatureIdentifier, queryParams: HashMap<String, String>?): IDeepLink
    fun constructEpicHttpDeepLink(feature: DeepLinkFeatureIdentifier, queryParams: HashMap<String, String>?, encodeParams: Boolean): IDeepLink
    fun makeIntentForActivity(deepLink: String, context: Context): Intent?
    fun execute(context: Context, deepLink: String?): Boolean
    fun execute(context: Context, deepLink: String?, options: MutableSet<DeepLinkOption>): Boolean
    fun execute(context: Context, deepLink: String?, params: MutableMap<DeepLinkParam, Any?>): Boolean
    fun execute(context: Context, deepLink: String?, params: MutableMap<DeepLinkParam, Any?>, options: MutableSet<DeepLinkOption>): Boolean
    fun execute(context: Context, deepLink: IDeepLink?): Boolean
}
