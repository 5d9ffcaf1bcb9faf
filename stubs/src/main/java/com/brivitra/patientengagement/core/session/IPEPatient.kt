// Stand-in for the patient-portal SDK: a patient whose record the signed-in portal user opens: how the account is
// identified, whether its features have loaded, and its web-service addresses.
package com.brivitra.patientengagement.core.session

import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI
import com.brivitra.patientengagement.core.webservice.annotation.UrlType

interface IPEPatient : IPEPerson {
    val accountIdType: IAuthenticationComponentAPI.IDType
    val featureLoadStatus: IAuthenticationComponentAPI.FeatureLoadStatus
    fun getWebServiceUrl(type: UrlType): String?
}
