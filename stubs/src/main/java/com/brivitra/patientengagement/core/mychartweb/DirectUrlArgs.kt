// Stand-in for the patient-portal SDK: the arguments of a web view that shows one address directly (no portal session
// mode): the address, the hosts it may stay on, the host it was opened from and the organization.
package com.brivitra.patientengagement.core.mychartweb

import com.brivitra.patientengagement.core.model.PEOrganizationInfo

class DirectUrlArgs(val url: String, val allowedHosts: List<String>?, val originHost: String?, val organization: PEOrganizationInfo?)
