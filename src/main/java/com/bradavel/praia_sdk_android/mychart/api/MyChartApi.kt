/*
 * What the SDK needs from the app's MyChart library integration (implemented by the app's
 * MyChartApiImpl): opening MyChart pages, access checks, proxy selection and FDI links.
 */
package com.bradavel.praia_sdk_android.mychart.api

import android.content.Context
import android.content.Intent
import io.reactivex.rxjava3.core.Single

interface MyChartApi {
    fun openMyChart(deepLinkUrl: String?)
    fun isMyChartAvailable(): Boolean
    fun getPersonCount(): Int
    fun getHomepageIntent(context: Context): Intent?
    fun selectPerson(index: Int)
    fun hasHomepageAccess(): Boolean
    fun getFdiLink(fdiID: String, context: Context, patientParam: Boolean): Single<String>
    fun hasActivityAccess(id: String?): Boolean

    /** Signed in to MyChart: its homepage is open to the current person. */
    fun isLoggedIn(): Boolean = hasHomepageAccess()

    /** The intent that opens the MyChart homepage. */
    fun getMyChartIntent(context: Context): Intent? = getHomepageIntent(context)

    /** Opens MyChart at the given landing link (MainActivity's MyChart entry). */
    fun launchMyChart(deepLinkUrl: String?) = openMyChart(deepLinkUrl)

    /** Opens an "epichttp" link from content inside MyChart. */
    fun openEpicUrl(url: String) = openMyChart(url)

    /** The FDI link for fdiID, wrapped for the screens that open it. */
    fun generateFdiLink(fdiID: String, context: Context, patientParam: Boolean): Single<FdiLinkResult> =
        getFdiLink(fdiID, context, patientParam).map { FdiLinkResult(it) }
}
