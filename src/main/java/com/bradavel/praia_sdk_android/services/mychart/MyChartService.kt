/*
 * Which Epic (MyChart) instance the app talks to, from the EpicManager's instance list, and
 * whether MyChart is offered at all (not while the MyChart outage flag is on).
 */
package com.bradavel.praia_sdk_android.services.mychart

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.epic.EpicInstance
import com.bradavel.praia_sdk_android.epic.EpicManager
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlag

class MyChartService {

    private val epicManager: EpicManager get() = KoinManager.getKoin().get()

    fun getEpicInstance(): EpicInstance = epicManager.getSingleInstance()

    fun getEpicInstanceFor(ehrSystemName: String): EpicInstance? = epicManager.findBySystemName(ehrSystemName)

    fun isMyChartEnabled(): Boolean =
        !KoinManager.getKoin().get<FeatureFlagService>().getBooleanFeatureFlag(FeatureFlag.OutageMyChart)
}
