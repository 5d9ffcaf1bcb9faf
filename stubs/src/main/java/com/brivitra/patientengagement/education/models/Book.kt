// Stand-in for the patient-portal SDK: an education book: its top-level sections (chapters, or a title section).
package com.brivitra.patientengagement.education.models

import android.content.Context

class Book(private val sections: List<BookSection>) {
    fun getSections(context: Context?): List<BookSection> = sections
}
