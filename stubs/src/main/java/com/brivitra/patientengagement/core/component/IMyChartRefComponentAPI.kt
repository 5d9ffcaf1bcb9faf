// Stand-in for the patient-portal SDK: the reference app's component, which may show its own disclosures and clears a
// domain's cookies.
package com.brivitra.patientengagement.core.component

import android.content.Context
import com.brivitra.patientengagement.core.permissions.IOnProminentDisclosuresCompleted

interface IMyChartRefComponentAPI {
    /** True when the component shows the disclosures itself and reports to [callback]. */
    fun handleProminentDisclosure(context: Context, permissions: Array<String>, callback: IOnProminentDisclosuresCompleted): Boolean

    /** Removes the web views' cookies of [domain] (and of its subdomains). */
    fun clearCookiesInDomain(domain: String, includeSubdomains: Boolean)
}
