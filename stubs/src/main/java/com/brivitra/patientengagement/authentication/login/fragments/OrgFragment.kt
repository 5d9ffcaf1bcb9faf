// Stand-in for the patient-portal SDK: its organization login page; only the broadcast that a pre-login web page
// sends it (open the login, with biometrics or a passcode) is used here.
package com.brivitra.patientengagement.authentication.login.fragments

import androidx.fragment.app.Fragment

class OrgFragment : Fragment() {
    companion object {
        const val PRELOGIN_EXTENSIBILITY_BROADCAST = "com.brivitra.patientengagement.authentication.PRELOGIN_EXTENSIBILITY"
    }
}
