// Stand-in for the patient-portal SDK: an organization's branded theme (handed on to its dialogs).
package com.brivitra.patientengagement.core.session

interface IPETheme
