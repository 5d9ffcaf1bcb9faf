// Stand-in for the patient-portal SDK: a visit that a portal page is opened within, and its web-service addresses.
package com.brivitra.patientengagement.core.session

import com.brivitra.patientengagement.core.webservice.annotation.UrlType

interface IPEEncounter {
    val identifier: String
    fun getWebServiceUrl(type: UrlType): String?
}
