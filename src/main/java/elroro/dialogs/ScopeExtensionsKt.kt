package elroro.dialogs

import android.content.ComponentCallbacks
import com.bradavel.healthapp.mvvm.modules.AppScopes
import org.koin.android.ext.android.getKoin
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Get the Koin Scope associated with this [AppScopes] for a ComponentCallbacks (for example an activity or fragment).
 */
fun ComponentCallbacks.getComponentScope(scope: AppScopes): Scope {
    // the scope source keeps its default
    return getKoin().getOrCreateScope(
            scope.scopeName,
            named(scope.scopeName))
}

/**
 * Get the Koin Scope associated with this [AppScopes] for a KoinComponent.
 */
fun KoinComponent.getKoinComponentScope(scope: AppScopes): Scope {
    // the scope source keeps its default
    return getKoin().getOrCreateScope(
            scope.scopeName,
            named(scope.scopeName))
}
