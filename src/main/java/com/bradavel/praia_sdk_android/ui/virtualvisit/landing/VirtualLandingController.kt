/*
 * What the virtual-visit landing screen shows (scoped to AppScopes.VirtualAppointmentFlow): the
 * selected region, the title and description, whether details are shown and whether the landing
 * step is offered (a chat-bot request with a preset region skips it).
 */
package com.bradavel.praia_sdk_android.ui.virtualvisit.landing

class VirtualLandingController {
    var regionId: String = ""
    var title: String = ""
    var description: String = ""
    var showDetails: Boolean = false
    var landingEnabled: Boolean = true
}
