package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import com.bradavel.analytics.AnalyticClient

class AnalyticClientProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: elroro.v00.a?,
    private val parameters: (() -> Any?)?
) : () -> AnalyticClient {

    /**
     * Passed to lazy in DismissSheetFragment, so there the lookup runs once per fragment instead
     * of per use.
     */
    override fun invoke(): AnalyticClient {
        return elroro.j00.a.a(callbacks).i().l().j(
            AnalyticClient::class,
            qualifier,
            parameters
        )
    }
}
