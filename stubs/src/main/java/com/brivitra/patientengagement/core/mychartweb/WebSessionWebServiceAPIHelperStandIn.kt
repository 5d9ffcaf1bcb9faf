// Stand-in for the patient-portal SDK's web-session requests (the tree's WebSessionWebServiceAPIHelper.java stays out of
// the build): the portal URL asked of an existing web session. This host keeps no web session (see WebSessionManager),
// so there is no request to make.
package com.brivitra.patientengagement.core.mychartweb

import com.brivitra.patientengagement.core.webservice.IWebService

object WebSessionWebServiceAPIHelper {
    @JvmStatic
    fun requestMyChartUrl(webArgs: MyChartWebArgs): IWebService<GetMyChartUrlResponse>? = null
}
