// Stand-in for the patient-portal SDK: its guard helper: `guard(condition)?.let { return ... }` returns when the
// condition does not hold.
package com.brivitra.patientengagement.core.utilities

fun guard(condition: Boolean): Unit? = if (condition) null else Unit
