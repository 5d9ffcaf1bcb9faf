// Stand-in for the patient-portal SDK: the looks of its buttons: priority (how prominent), tone (which colour) and
// the orientation of a button's icon and text.
package com.brivitra.patientengagement.core.ui.buttons

enum class ButtonPriority { PRIMARY, SECONDARY, TERTIARY }

enum class ButtonTone { BRANDED, NEUTRAL, POSITIVE, NEGATIVE, DESTRUCTIVE }

enum class ButtonOrientation { HORIZONTAL, VERTICAL }
