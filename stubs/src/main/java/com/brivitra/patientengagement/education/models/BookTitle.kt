// Stand-in for the patient-portal SDK: the title of an education book.
package com.brivitra.patientengagement.education.models

class BookTitle(private val title: String) {
    fun getTitle(): String = title
}
