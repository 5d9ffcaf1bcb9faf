// Stand-in for the patient-portal SDK: its web-session requests, asked of the portal's server (PortalServer, the local
// stand-in server) with the portal login's token: the server answers with the portal page of the mode for the person
// (the patient's, else the signed-in user's), or refuses a user without an activated portal account.
package com.brivitra.patientengagement.core.mychartweb

import com.brivitra.patientengagement.core.session.EncounterContext
import com.brivitra.patientengagement.core.session.PatientContext
import com.brivitra.patientengagement.core.session.UserContext
import com.brivitra.patientengagement.core.webservice.IWebService
import epic.mychart.android.library.api.classes.PortalServer

object GeneratedWebSessionWebServiceAPI : IWebSessionWebServiceAPI {
    @JvmStatic
    fun getApi(): IWebSessionWebServiceAPI = this

    private fun loginToken(person: String?, mode: String, parameters: List<Parameter>): IWebService<GetLoginTokenResponse> =
        PortalServer.Request { timeout -> PortalServer.loginToken(person, mode, parameters, timeout).let { GetLoginTokenResponse(it.loginUrl, false, "") } }

    private fun myChartUrl(person: String?, mode: String, parameters: List<Parameter>): IWebService<GetMyChartUrlResponse> =
        PortalServer.Request { timeout -> PortalServer.loginToken(person, mode, parameters, timeout).let { GetMyChartUrlResponse(it.loginUrl, it.allowedHosts) } }

    override fun getLoginTokenForEncounter(encounterContext: EncounterContext, mode: String, parameters: List<Parameter>, linkType: String, myChartBrandName: String,
                                           isExternal: Boolean, organizationId: String, isPayviderPayer: Boolean) = loginToken(null, mode, parameters)

    override fun getLoginTokenForPatient(patientContext: PatientContext, mode: String, parameters: List<Parameter>, linkType: String, myChartBrandName: String,
                                         isExternal: Boolean, organizationId: String, isPayviderPayer: Boolean) =
        loginToken(patientContext.patient?.identifier, mode, parameters)

    override fun getLoginTokenForNPP(userContext: UserContext, mode: String, parameters: List<Parameter>, linkType: String, myChartBrandName: String,
                                     isExternal: Boolean, organizationId: String, isPayviderPayer: Boolean) =
        loginToken(userContext.user?.identifier, mode, parameters)

    override fun requestMyChartUrlForEncounter(encounterContext: EncounterContext, mode: String, myChartBrandName: String, linkType: String,
                                               parameters: List<Parameter>) = myChartUrl(null, mode, parameters)

    override fun requestMyChartUrlForPatient(patientContext: PatientContext, mode: String, myChartBrandName: String, linkType: String,
                                             parameters: List<Parameter>) = myChartUrl(patientContext.patient?.identifier, mode, parameters)

    override fun requestMyChartUrlForUser(userContext: UserContext, mode: String, myChartBrandName: String, linkType: String,
                                          parameters: List<Parameter>) = myChartUrl(userContext.user?.identifier, mode, parameters)
}
