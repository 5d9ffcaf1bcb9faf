// Stand-in for the patient-portal SDK: the component that opens a deep link.
package com.brivitra.patientengagement.core.component

import android.content.Context
import android.net.Uri
import com.brivitra.patientengagement.core.deeplink.IDeepLink

interface IDeepLinkComponentAPI {
    fun execute(context: Context?, deepLink: IDeepLink)
    fun constructDeepLinkFromUri(uri: Uri): IDeepLink
}
