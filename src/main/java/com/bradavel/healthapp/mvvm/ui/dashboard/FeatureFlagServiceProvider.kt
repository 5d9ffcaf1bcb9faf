package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import com.bradavel.featureflag.FeatureFlagService

/**
 * Implements a function type so it can back a lazy property; this class never keeps the result.
 */
class FeatureFlagServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: elroro.v00.a?,
    private val parameters: (() -> Any?)?
) : () -> FeatureFlagService {

    override fun invoke(): FeatureFlagService {
        return elroro.j00.a.a(callbacks).i().l().j(
            FeatureFlagService::class,
            qualifier,
            parameters
        )
    }
}
