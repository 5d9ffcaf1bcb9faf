// Stand-in for the patient-portal SDK: a section of an education book (a chapter with its pages, or a page) with the
// patient's answer to it; a chapter's completion is the share of its pages the patient has understood.
package com.brivitra.patientengagement.education.models

import com.brivitra.patientengagement.education.enums.ReadStatus
import com.brivitra.patientengagement.education.enums.SectionType

class BookSection(
    private val id: String,
    private val title: String,
    private val type: SectionType,
    private val children: List<BookSection>? = null,
    private var status: ReadStatus? = null
) {
    fun getId(): String = id
    fun getTitle(): String = title
    fun getType(): SectionType = type
    fun getChildren(): List<BookSection>? = children
    fun getStatus(): ReadStatus? = status

    fun getCompletionPercentage(): Double {
        val pages = children ?: return if (status == ReadStatus.Done) 1.0 else 0.0
        if (pages.isEmpty()) return 0.0
        return pages.count { it.getStatus() == ReadStatus.Done }.toDouble() / pages.size
    }
}
