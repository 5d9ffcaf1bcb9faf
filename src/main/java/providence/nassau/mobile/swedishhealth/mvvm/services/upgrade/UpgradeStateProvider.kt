/*
 * Exposes the required upgrade level as a flow derived from the force and soft upgrade feature
 * flags.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services.upgrade

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.enums.FeatureFlag

class UpgradeStateProvider(private val featureFlagService: FeatureFlagService) : UpgradeStateSource {
    /**
     * Built on the first getUpgradeState call and reused afterwards, so all callers share one flow
     * definition.
     */
    private var upgradeState: Flow<UpgradeState>? = null

    override fun getUpgradeState(): Flow<UpgradeState> {
        if (upgradeState == null) {
            upgradeState = combine(
                featureFlagService.listenBooleanFeatureFlag(FeatureFlag.ForceUpgrade),
                featureFlagService.listenBooleanFeatureFlag(FeatureFlag.SoftUpgrade)
            ) { forceUpgrade, softUpgrade ->
                when {
                    // Force upgrade takes precedence: with both flags true the result is
                    // FORCEUPGRADE, and soft alone gives SOFTUPGRADE.
                    forceUpgrade -> UpgradeState.FORCEUPGRADE
                    softUpgrade -> UpgradeState.SOFTUPGRADE
                    else -> UpgradeState.NONE
                }
            }
        }
        return upgradeState!!
    }
}
