// Stand-in for the patient-portal SDK: how a screen handles links into another organization's portal.
package com.brivitra.patientengagement.core.deeplink

interface IRemoteOrganizationSupport {
    fun supportsH2GLaunchContext(): Boolean
    fun launchesH2GContextLocally(): Boolean
}
