/*
 * Adapts PraiaSdk's MyChart switch and Epic instance lookups to EpicProvider, reading the SDK on
 * every call with no caching; lookups return null when the SDK has no matching instance.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services.mychart

import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.epic.EpicInstance

/**
 * Provides EpicInstances via the PraiaSDK.
 */
class EpicInstanceProvider : EpicProvider {
    override val isEpicEnabled: Boolean
        get() = PraiaSdk.isMyChartEnabled

    override fun getEpicInstanceByName(ehrSystemName: String): EpicInstance? {
        return PraiaSdk.getEpicInstanceFor(ehrSystemName)
    }

    override fun getDefaultEpicInstance(): EpicInstance? {
        return PraiaSdk.epicInstance
    }
}
