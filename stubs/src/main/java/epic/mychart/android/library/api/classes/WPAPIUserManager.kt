// Stand-in for the patient-portal SDK (epic.mychart.android.library): the portal user's sign-in state.
package epic.mychart.android.library.api.classes

import epic.mychart.android.library.api.enums.WPAPIAuthenticationStatus

object WPAPIUserManager {
    /** Fully signed in while a portal login has named the people the user may act for; else not signed in. */
    @JvmStatic
    fun getAuthenticationStatus(): WPAPIAuthenticationStatus =
        if (WPAPIPersonManager.getCurrentPerson() != null) WPAPIAuthenticationStatus.FULLY_AUTHENTICATED else WPAPIAuthenticationStatus.NOT_AUTHENTICATED
}
