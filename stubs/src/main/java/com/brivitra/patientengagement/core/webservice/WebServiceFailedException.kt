// Stand-in for the patient-portal SDK: a failed portal web-service call.
package com.brivitra.patientengagement.core.webservice

class WebServiceFailedException(val type: WebServiceExceptionType) : Exception(type.name)
