/*
 * A KoinComponent bound to the SDK's own Koin container (KoinManager) instead of the host app's
 * global one, so get()/inject() in SDK classes resolve SDK definitions.
 */
package com.bradavel.praia_sdk_android.di

import com.bradavel.praia_sdk_android.KoinManager
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface KoinAware : KoinComponent {
    override fun getKoin(): Koin = KoinManager.getKoin()
}
