// Stand-in for the patient-portal SDK: the portal's answer to a login-token request (the sign-in address of the web
// session, the hosts it may use, whether it is reached by a single-sign-on post, and the organization).
package epic.mychart.android.library.webapp

import epic.mychart.android.library.sharedmodel.OrganizationInfo

class GetLoginTokenResponse(
    val loginUrl: String? = null,
    val allowedHosts: List<String>? = null,
    val isSsoPost: Boolean = false,
    val uriEncodedSsoPostData: String? = null,
    val organizationInfo: OrganizationInfo? = null
)
