/*
 * Base of a row shown by a BaseRecyclerAdapter: observable for data binding and able to inject
 * from Koin. Rows of one class share one view type.
 */
package com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel

import androidx.databinding.BaseObservable
import kotlin.reflect.KClass
import com.bradavel.praia_sdk_android.di.KoinAware

abstract class ItemModel : BaseObservable(), KoinAware {
    /** The row's class; the adapter gives each distinct class its own view type. */
    val viewType: KClass<out ItemModel> get() = this::class

    /** Whether the row may be swiped or closed away; rows stay by default. */
    open fun isDismissible(): Boolean = false
}
