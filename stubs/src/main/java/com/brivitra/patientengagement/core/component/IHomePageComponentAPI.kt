// Stand-in for the patient-portal SDK: the portal home page's component (its feed is reloaded once something changed it).
package com.brivitra.patientengagement.core.component

import android.content.Context

interface IHomePageComponentAPI {
    fun notifyFeedInvalidated(context: Context)
}
