/*
 * Provides AuthViewModel from the owner's Koin container through a no-argument function. The
 * resolution happens at invoke time rather than at construction.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import elroro.app.setup.AuthViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AuthViewModelLookup(private val owner: ComponentCallbacks,
                           private val qualifier: Qualifier? = null,
                           private val parameters: ParametersDefinition? = null) :
    Function0<AuthViewModel> {
    /**
     * Each invocation performs a fresh get with the stored qualifier and parameters. Nothing is
     * remembered between calls.
     */
    override fun invoke(): AuthViewModel =
        owner.getKoin()
            .get<AuthViewModel>(qualifier, parameters)
}
