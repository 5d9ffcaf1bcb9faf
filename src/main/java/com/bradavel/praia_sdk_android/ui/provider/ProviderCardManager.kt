/*
 * State behind the dashboard's primary care provider card: fetches how soon the provider can be
 * seen (in person and by video) and hands the answer, as the reply map Flutter expects, to the
 * listener set with setResultListener. PcpWaitTimesViewModel implements it.
 */
package com.bradavel.praia_sdk_android.ui.provider

import android.content.Context
import org.elroro.services.provider.ProviderService

interface ProviderCardManager {
    fun fetchNextAvailableAppointments(providerId: String, context: Context, providerService: ProviderService)

    fun setResultListener(listener: (Any?) -> Unit)
}
