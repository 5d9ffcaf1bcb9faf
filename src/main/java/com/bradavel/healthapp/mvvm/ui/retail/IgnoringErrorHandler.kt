/*
 * Error consumer that discards every Throwable, with no logging or rethrow.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import io.reactivex.rxjava3.functions.Consumer

val IgnoringErrorHandler: Consumer<Throwable> = Consumer<Throwable> { }
