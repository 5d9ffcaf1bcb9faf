package org.elroro.services.virtualvisit.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The health care coverage area that serves a patient: the identifier system (the EHR system that
 * holds the patient's records) and its value.
 */
@Parcelize
data class CatchmentArea(val system: String, val value: String) : Parcelable
