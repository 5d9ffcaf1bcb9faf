// Stand-in for the patient-portal SDK: keys of the components a portal feature can look up.
package com.brivitra.patientengagement.core.component

enum class ComponentAPIKey {
    Application,
    Authentication,
    DeepLinkManager,
    HomePage,
    MyChartRef,
    WebUploadBridging
}
