// Stand-in for the patient-portal SDK: the kind of a section of an education book (its title page, a chapter, a page).
package com.brivitra.patientengagement.education.enums

enum class SectionType { Title, Chapter, Page }
