// Stand-in for the patient-portal SDK: told when the web session's queue of events has run (or at once, when it is
// idle after the login): whether a web session is set up.
package com.brivitra.patientengagement.core.mychartweb

interface IWebSessionEventListener {
    fun onWebSessionReady(isWebSetUpSuccessful: Boolean)
}
