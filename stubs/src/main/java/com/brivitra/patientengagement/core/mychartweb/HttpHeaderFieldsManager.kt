// Stand-in for the patient-portal SDK: the extra HTTP header fields that the SDK's web views send with a page request
// (none are set in this app).
package com.brivitra.patientengagement.core.mychartweb

class HttpHeaderFieldsManager private constructor() {
    private val fields = HashMap<String, String>()

    fun getAllHttpHeaderFields(): Map<String, String> = HashMap(fields)

    companion object {
        private val instance = HttpHeaderFieldsManager()

        @JvmStatic
        fun getInstance(): HttpHeaderFieldsManager = instance
    }
}
