/*
 * Global actions of the SDK's navigation graph, shared by the screens' Directions classes: the
 * dashboard, the in-app web view, retail scheduling and the interstitial screen. Each action
 * carries its arguments under the names the destination reads.
 */
package com.bradavel.praia_sdk_android

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.services.facility.models.Facility
import org.elroro.services.retail.models.RetailDepartment

object NavigationActions {
    private data class Action(private val id: Int, private val args: Map<String, Any?>) : NavDirections {
        override fun getActionId(): Int = id

        override fun getArguments(): Bundle = Bundle().apply {
            args.forEach { (key, value) ->
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Array<*> -> putParcelableArray(key, value.map { it as Parcelable }.toTypedArray())
                    else -> putString(key, value as String?)
                }
            }
        }
    }

    fun toDashboardFragment(deepLink: String?, campaignId: String?, scrollToExpandedGrace: Boolean = false): NavDirections =
        Action(R.id.toDashboardFragment, mapOf("deepLink" to deepLink, "campaignId" to campaignId, "scrollToExpandedGrace" to scrollToExpandedGrace))

    fun toWebViewFragment(title: String, url: String, showToolbar: Boolean = false, useFitToScreenEnabled: Boolean = false): NavDirections =
        Action(R.id.toWebViewFragment, mapOf("title" to title, "url" to url, "showToolbar" to showToolbar, "useFitToScreenEnabled" to useFitToScreenEnabled))

    fun toRetailFragment(
        brandName: String,
        visitType: String,
        departments: Array<RetailDepartment>? = null,
        facilitys: Array<Facility>? = null
    ): NavDirections =
        Action(R.id.toRetailFragment, mapOf("brandName" to brandName, "visitType" to visitType, "clinics" to departments, "facilities" to facilitys))

    /**
     * screenType is the whole interstitial link; the interstitial loader reads it back.
     */
    fun toScreenFragment(screenType: String): NavDirections =
        Action(R.id.toScreenFragment, mapOf("screenType" to screenType))
}
