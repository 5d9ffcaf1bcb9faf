/*
 * One entry of a gender dropdown: the localized label and the Gender it stands for.
 */
package com.bradavel.praia_sdk_android.ui.demographics.viewmodels

import org.elroro.services.patient.models.Gender

class GenderOption(val text: String, private val gender: Gender) {
    fun getGender(): Gender = gender
}
