/*
 * Resolves WebViewState from a Koin scope bound to a component instead of the global container.
 * invoke() gets or creates the given AppScopes scope for the ComponentCallbacks owner, then looks
 * the state up with the optional qualifier and parameters. The fragment passes itself and closes
 * that scope in onDestroy.
 */
package com.bradavel.praia_sdk_android.ui.wellness

import android.content.ComponentCallbacks
import com.bradavel.praia_sdk_android.exts.getOrCreateScope
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.ui.common.webview.WebViewState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class WebViewStateProvider(

    private val callbacks: ComponentCallbacks,
    private val scopes: AppScopes,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null

) : Function0<WebViewState> by {getOrCreateScope(callbacks, scopes).get<WebViewState>(
    clazz = WebViewState::class,
    qualifier = qualifier,
    parameters = parameters
)
}
