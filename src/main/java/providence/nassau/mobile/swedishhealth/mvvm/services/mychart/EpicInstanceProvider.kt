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
class EpicInstanceProvider : EpicProvider, MyChartService {
    override val isEpicEnabled: Boolean
        get() = PraiaSdk.instance.isMyChartEnabled()

    override fun getEpicInstanceByName(ehrSystemName: String): EpicInstance? {
        return PraiaSdk.instance.getEpicInstanceFor(ehrSystemName)
    }

    override fun epicInstanceFor(ehrSystemName: String): EpicInstance? {
        return getEpicInstanceByName(ehrSystemName)
    }

    override fun getDefaultEpicInstance(): EpicInstance? {
        return PraiaSdk.instance.getEpicInstance()
    }
}
