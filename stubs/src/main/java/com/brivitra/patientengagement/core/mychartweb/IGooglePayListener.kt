// Stand-in for the patient-portal SDK: told whether Google Pay can be offered on a portal payment page.
package com.brivitra.patientengagement.core.mychartweb

fun interface IGooglePayListener {
    fun onGooglePayCheckComplete(available: Boolean)
}
