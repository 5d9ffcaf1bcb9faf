/*
 * Callback that receives whether an org-to-org jump was prepared.
 */
package com.brivitra.patientengagement.core.session

interface IOrgToOrgCallback {
    fun orgToOrgResult(result: Boolean)
}
