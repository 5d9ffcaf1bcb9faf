// Stand-in for the patient-portal SDK: the patient's answer to a page of an education book (not read yet, read and
// understood, has questions).
package com.brivitra.patientengagement.education.enums

enum class ReadStatus { Unread, Done, Question }
