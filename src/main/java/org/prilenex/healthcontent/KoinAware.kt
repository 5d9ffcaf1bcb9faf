/*
 * Marks health content classes that resolve their dependencies from the feature's own Koin
 * container (built by HealthContentSdk.initialize), not from the host app's global one.
 */
package org.prilenex.healthcontent

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface KoinAware : KoinComponent {
    override fun getKoin(): Koin = HealthContentSdk.koin
}
