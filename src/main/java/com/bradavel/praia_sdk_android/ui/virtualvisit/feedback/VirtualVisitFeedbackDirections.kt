/*
 * Builds NavDirections for routes reachable from the feedback screen. Only the dashboard route is
 * built here, as a private data class whose argument bundle is created fresh on each read. The
 * retail and web view routes delegate to NavigationActions. The private constructor leaves the
 * companion's functions as the only way in.
 */
package com.bradavel.praia_sdk_android.ui.virtualvisit.feedback

import android.os.Bundle
import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.NavigationActions
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.services.facility.models.Facility
import org.elroro.services.retail.models.RetailDepartment

class VirtualVisitFeedbackDirections private constructor() {
    /**
     * As a data class, two instances holding the same three values compare equal.
     */
    private data class ToDashboardFragment(
        val deepLink: String?,
        val campaignId: String?,
        val scrollToExpandedGrace: Boolean) : NavDirections {
        override fun getActionId(): Int = R.id.toDashboardFragment

        /**
         * Keys must match the dashboard destination's argument names; a null deepLink or
         * campaignId is stored as a null string.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("scrollToExpandedGrace", this.scrollToExpandedGrace)
            result.putString("deepLink", this.deepLink)
            result.putString("campaignId", this.campaignId)
            return result
        }
    }
    companion object actions {
        fun toDashboardFragment(
            deepLink: String?,
            campaignId: String?,
            scrollToExpandedGrace: Boolean = false): NavDirections = ToDashboardFragment(deepLink, campaignId, scrollToExpandedGrace)

        fun toRetailFragment(
            brandName: String,
            visitType: String,
            departments: Array<RetailDepartment>? = null,
            facilitys: Array<Facility>? = null
        ): NavDirections = NavigationActions.toRetailFragment(brandName, visitType, departments, facilitys)

        fun toWebViewFragment(
            title: String,
            url: String,
            showToolbar: Boolean = false,
            showCloseButton: Boolean = false
        ): NavDirections = NavigationActions.toWebViewFragment(title, url, showToolbar, showCloseButton)
    }
}
