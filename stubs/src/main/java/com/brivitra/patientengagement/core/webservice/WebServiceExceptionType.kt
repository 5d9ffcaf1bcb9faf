// Stand-in for the patient-portal SDK: the kinds of failed portal web-service calls.
package com.brivitra.patientengagement.core.webservice

enum class WebServiceExceptionType {
    WebUnknownError
}
