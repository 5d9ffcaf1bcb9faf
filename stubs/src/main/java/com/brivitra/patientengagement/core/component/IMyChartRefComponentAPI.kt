// Stand-in for the patient-portal SDK: the reference app's component, which may show its own disclosures.
package com.brivitra.patientengagement.core.component

import android.content.Context
import com.brivitra.patientengagement.core.permissions.IOnProminentDisclosuresCompleted

interface IMyChartRefComponentAPI {
    /** True when the component shows the disclosures itself and reports to [callback]. */
    fun handleProminentDisclosure(context: Context, permissions: Array<String>, callback: IOnProminentDisclosuresCompleted): Boolean
}
