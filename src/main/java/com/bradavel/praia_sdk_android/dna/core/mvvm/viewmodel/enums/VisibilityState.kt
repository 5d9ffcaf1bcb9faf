/*
 * The SDK's name for a view model's visibility (with its View constant), which the older version
 * holds in com.bradavel.dna.core.mvvm.viewmodel.enums.
 */
package com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.enums

typealias VisibilityState = com.bradavel.dna.core.mvvm.viewmodel.enums.VisibilityState
