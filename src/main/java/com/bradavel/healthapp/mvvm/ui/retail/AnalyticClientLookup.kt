/*
 * Gives deferred access to the AnalyticClient registered in Koin. The lookup goes through the
 * owner's container and runs only when the function is invoked.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import com.bradavel.analytics.AnalyticClient
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AnalyticClientLookup(private val owner: ComponentCallbacks,
                                    private val qualifier: Qualifier? = null,
                                    private val parameters: ParametersDefinition? = null) :
    Function0<AnalyticClient> {
    /**
     * Every call repeats the lookup with the stored qualifier and parameters. This class keeps no
     * result between calls.
     */
    override fun invoke(): AnalyticClient =
        owner.getKoin()
            .get<AnalyticClient>(qualifier, parameters)
}
