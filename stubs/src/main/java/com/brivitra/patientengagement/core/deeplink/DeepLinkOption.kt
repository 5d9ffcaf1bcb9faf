// Stand-in for the patient-portal SDK: options a deep link is launched with (the ones callers and the deep-link engine use).
package com.brivitra.patientengagement.core.deeplink

enum class DeepLinkOption {
    /** Switch the portal to the person the link is about before opening it. */
    SwitchPersonContext,
    /** The link's target is fetched from the portal's server (its data loader) before it opens. */
    RetrieveExtraDataFromServer,
    /** The link came from outside the portal (a push notification). */
    ExternalDeepLink,
    /** The link came from one of the SDK's feature modules. */
    FromFeatureAndCodeModule,
    /** A link of another organization shows its alert provider's alert. */
    ShowAlertForMismatchedOrg,
    /** The login page keeps the link's organization. */
    PreventSwitchOrgsOnLoginPage,
    /** A link into another organization's portal shows no alert when that is unsupported. */
    SuppressH2GUnsupportedAlert
}
