/*
 * Action for the missing-email prompt: it logs the choice, then dials the retail support phone
 * number.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import elroro.app.setup.AppBootstrap
import elroro.logging3.LogManager
import elroro.ui.dialPhone

internal class EmailMissingPatientEngagementAction(private val mFragment: RetailFragment) : (() -> Unit) {
    override fun invoke() {
        LogManager.getInstance().logInfo("RetailFragment: UserInfo email is empty and user calling Patient Engagement Center!")
        // If the fragment has no context, nothing is dialed, though the log line was already
        // written.
        mFragment.context?.dialPhone(AppBootstrap.retailSupportPhone)
    }
}
