/*
 * The SDK container's Koin scope named after an AppScopes entry: got, or created with the calling
 * screen as its source. Every screen asking for the same entry shares that scope until one of them
 * closes it.
 */
package com.bradavel.praia_sdk_android.exts

import android.content.ComponentCallbacks
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal fun getOrCreateScope(callbacks: ComponentCallbacks, scopes: AppScopes): Scope =
    KoinManager.getKoin().getOrCreateScope(scopes.scopeName, named(scopes.scopeName), callbacks)

internal fun ComponentCallbacks.koinScope(scope: AppScopes): Scope = getOrCreateScope(this, scope)

/** The same named scope for a non-screen Koin component (no source object). */
internal fun org.koin.core.component.KoinComponent.getAppScope(scope: AppScopes): Scope =
    getKoin().getOrCreateScope(scope.scopeName, named(scope.scopeName))
