// Stand-in for the patient-portal SDK: a portal web-service request, with its completion and error listeners.
package com.brivitra.patientengagement.core.webservice

interface IWebService<T> {
    fun setCompleteListener(listener: OnWebServiceCompleteListener<T>): IWebService<T>
    fun setErrorListener(listener: OnWebServiceErrorListener): IWebService<T>
    fun run()
}

fun interface OnWebServiceCompleteListener<T> {
    fun onWebServiceComplete(response: T)
}

fun interface OnWebServiceErrorListener {
    fun onWebServiceError(exception: WebServiceFailedException)
}
