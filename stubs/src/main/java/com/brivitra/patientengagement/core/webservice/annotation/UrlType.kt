// Stand-in for the patient-portal SDK: the kinds of a patient's web-service addresses.
package com.brivitra.patientengagement.core.webservice.annotation

enum class UrlType {
    Interconnect
}
