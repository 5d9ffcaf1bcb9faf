// Stand-in for the patient-portal SDK: the portal's web-session requests (a login token, or an address within the
// signed-in web session) for an encounter, a patient or the user alone.
package com.brivitra.patientengagement.core.mychartweb

import com.brivitra.patientengagement.core.session.EncounterContext
import com.brivitra.patientengagement.core.session.PatientContext
import com.brivitra.patientengagement.core.session.UserContext
import com.brivitra.patientengagement.core.webservice.IWebService

interface IWebSessionWebServiceAPI {
    fun getLoginTokenForEncounter(encounterContext: EncounterContext, mode: String, parameters: List<Parameter>, linkType: String, myChartBrandName: String,
                                  isExternal: Boolean, organizationId: String, isPayviderPayer: Boolean): IWebService<GetLoginTokenResponse>

    fun getLoginTokenForPatient(patientContext: PatientContext, mode: String, parameters: List<Parameter>, linkType: String, myChartBrandName: String,
                                isExternal: Boolean, organizationId: String, isPayviderPayer: Boolean): IWebService<GetLoginTokenResponse>

    fun getLoginTokenForNPP(userContext: UserContext, mode: String, parameters: List<Parameter>, linkType: String, myChartBrandName: String,
                            isExternal: Boolean, organizationId: String, isPayviderPayer: Boolean): IWebService<GetLoginTokenResponse>

    fun requestMyChartUrlForEncounter(encounterContext: EncounterContext, mode: String, myChartBrandName: String, linkType: String,
                                      parameters: List<Parameter>): IWebService<GetMyChartUrlResponse>

    fun requestMyChartUrlForPatient(patientContext: PatientContext, mode: String, myChartBrandName: String, linkType: String,
                                    parameters: List<Parameter>): IWebService<GetMyChartUrlResponse>

    fun requestMyChartUrlForUser(userContext: UserContext, mode: String, myChartBrandName: String, linkType: String,
                                 parameters: List<Parameter>): IWebService<GetMyChartUrlResponse>
}
