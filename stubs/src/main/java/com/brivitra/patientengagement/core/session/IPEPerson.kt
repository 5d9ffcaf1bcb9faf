// Stand-in for the patient-portal SDK: a person whose record the signed-in portal user may open.
package com.brivitra.patientengagement.core.session

import android.content.Context
import android.graphics.Bitmap

interface IPEPerson {
    /** The person's portal id. */
    val identifier: String

    fun getNickname(): String

    /** The person's photo, or (with useDefault) a round placeholder with the person's initial. */
    fun getPhoto(context: Context?, useDefault: Boolean): Bitmap?
}
