/*
 * The dashboard's access to the app's MyChart integration: open a MyChart ("epichttp") link, and
 * get an FDI link as plain text.
 */
package com.bradavel.praia_sdk_android.mychart.api

import android.content.Context
import io.reactivex.rxjava3.core.Single

class MyChartApiService(private val myChartApi: MyChartApi) {
    fun openLink(deepLinkUrl: String) = myChartApi.openMyChart(deepLinkUrl)

    fun generateFdiLink(fdiID: String, context: Context, patientParam: Boolean): Single<String> =
        myChartApi.getFdiLink(fdiID, context, patientParam)
}
