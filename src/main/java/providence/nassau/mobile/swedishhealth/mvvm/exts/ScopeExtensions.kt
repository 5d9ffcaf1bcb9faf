/*
 * The Koin scope named after an AppScopes entry, got from (or created in) the Koin of a fragment or
 * activity; it lives until someone closes it.
 */
package providence.nassau.mobile.swedishhealth.mvvm.exts

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import providence.nassau.mobile.swedishhealth.mvvm.modules.AppScopes

fun ComponentCallbacks.scopeFor(scope: AppScopes): Scope =
    getKoin().getOrCreateScope(scope.scopeName, named(scope.scopeName))

/** The same scope, under the name the profile screens use. */
fun ComponentCallbacks.getAppScope(scope: AppScopes): Scope = scopeFor(scope)
