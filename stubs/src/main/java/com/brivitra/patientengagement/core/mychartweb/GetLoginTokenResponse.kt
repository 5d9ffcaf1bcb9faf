// Stand-in for the patient-portal SDK: the portal's answer to a web session's login-token request (the address that
// signs the background web view in, and whether it is reached by a single-sign-on post with the given data).
package com.brivitra.patientengagement.core.mychartweb

class GetLoginTokenResponse(val redirectURL: String?, val isSSOPost: Boolean, val uriEncodedSsoPostData: String)
