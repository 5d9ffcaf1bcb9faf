package com.bradavel.healthapp.mvvm.ui.retail

import elroro.js.e

/**
 * Discards every error: no log, no state change, no rethrow.
 */
val IgnoringErrorHandler: e<Throwable> = e<Throwable> { }
