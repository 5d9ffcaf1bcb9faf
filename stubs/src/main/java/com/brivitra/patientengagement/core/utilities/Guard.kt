// Stand-in for the patient-portal SDK: its guard helper: `guard(condition)?.let { return ... }` returns when one
// of the conditions does not hold.
package com.brivitra.patientengagement.core.utilities

fun guard(vararg conditions: Boolean): Unit? = if (conditions.all { it }) null else Unit
