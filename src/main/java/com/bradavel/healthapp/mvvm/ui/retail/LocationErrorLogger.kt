/*
 * Error consumer that logs any Throwable through LogManager with a fixed onMapReady
 * location-failure message and does not rethrow.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import com.bradavel.praia_sdk_android.logging.manager.LogManager
import io.reactivex.rxjava3.functions.Consumer

val LocationErrorLogger: Consumer<Throwable> =
  Consumer { error: Throwable -> LogManager.getInstance().logError(
    error,
    "RetailFragment:onMapReady: locationService.getLocation failed."
  )
  }
