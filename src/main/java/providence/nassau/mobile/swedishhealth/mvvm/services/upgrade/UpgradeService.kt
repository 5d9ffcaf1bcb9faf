/*
 * App upgrade levels, their source, and the service the main view model reads them from.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services.upgrade

import kotlinx.coroutines.flow.Flow

enum class UpgradeState { NONE, SOFTUPGRADE, FORCEUPGRADE }

interface UpgradeStateSource {
    fun getUpgradeState(): Flow<UpgradeState>
}

/** Exposes the upgrade level from its source as a flow. */
class UpgradeService(private val source: UpgradeStateSource) {
    val upgradeState: Flow<UpgradeState>
        get() = source.getUpgradeState()
}
