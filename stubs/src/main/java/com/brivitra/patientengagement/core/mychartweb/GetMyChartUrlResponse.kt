// Stand-in for the patient-portal SDK: a web session's answer to a portal URL request (the address to go to and the hosts it may use).
package com.brivitra.patientengagement.core.mychartweb

class GetMyChartUrlResponse(val redirectURL: String?, val allowedHosts: List<String>?)
