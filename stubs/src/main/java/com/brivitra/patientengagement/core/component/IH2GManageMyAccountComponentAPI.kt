// Stand-in for the patient-portal SDK: the component that manages the accounts linked from other organizations.
package com.brivitra.patientengagement.core.component

interface IH2GManageMyAccountComponentAPI {
    enum class CommunityUpdateContext(val value: String) {
        MANAGEMYACCOUNT("managemyaccount")
    }
}
