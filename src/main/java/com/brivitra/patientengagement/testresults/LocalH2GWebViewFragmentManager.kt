/*
 * A web view fragment manager whose override always reports that the H2G context launches locally.
 */
package com.brivitra.patientengagement.testresults

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager

internal class LocalH2GWebViewFragmentManager : MyChartWebViewFragmentManager() {
    override fun launchesH2GContextLocally(): Boolean {
        return true
    }
}
