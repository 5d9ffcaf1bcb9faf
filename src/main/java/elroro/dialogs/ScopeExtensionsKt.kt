package elroro.dialogs

import android.content.ComponentCallbacks
import com.bradavel.healthapp.mvvm.modules.AppScopes

/**
 * Get the Koin Scope associated with this [AppScopes] for a ComponentCallbacks (for example an activity or fragment).
 */
fun ComponentCallbacks.getComponentScope(scope: AppScopes): elroro.x00.c {
    // mask 4: the scope source keeps its default
    return elroro.n00.a.f(
            elroro.j00.a.a(this),
            scope.scopeName,
            elroro.v00.b.b(scope.scopeName),
            null, 4, null)
}

/**
 * Get the Koin Scope associated with this [AppScopes] for a KoinComponent.
 */
fun elroro.o00.a.getKoinComponentScope(scope: AppScopes): elroro.x00.c {
    // mask 4: the scope source keeps its default
    return elroro.n00.a.f(
            getKoin(),
            scope.scopeName,
            elroro.v00.b.b(scope.scopeName),
            null, 4, null)
}
