// Stand-in for the patient-portal SDK: a portal web-service request, with its completion and error listeners, its thread and
// its timeout.
package com.brivitra.patientengagement.core.webservice

interface IWebService<T> {
    fun setCompleteListener(listener: OnWebServiceCompleteListener<T>): IWebService<T>
    fun setErrorListener(listener: OnWebServiceErrorListener): IWebService<T>
    fun run()

    /** Whether the request runs on a thread of its own. */
    fun setIsThreaded(threaded: Boolean)

    /** The time in milliseconds after which the request fails. */
    fun setTimeout(timeout: Int)
}

fun interface OnWebServiceCompleteListener<T> {
    fun onWebServiceComplete(response: T)
}

fun interface OnWebServiceErrorListener {
    fun onWebServiceError(exception: WebServiceFailedException)
}
