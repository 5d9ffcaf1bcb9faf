// Stand-in for the patient-portal SDK: the signed-in user of a portal session (the people the user may act for).
package com.brivitra.patientengagement.core.session

import android.os.Parcelable
import epic.mychart.android.library.api.classes.WPAPIPersonManager
import epic.mychart.android.library.api.interfaces.IWPPerson
import kotlinx.parcelize.Parcelize

@Parcelize
class UserContext() : Parcelable {
    val personList: List<IWPPerson>?
        get() = WPAPIPersonManager.getPersonList()
}
