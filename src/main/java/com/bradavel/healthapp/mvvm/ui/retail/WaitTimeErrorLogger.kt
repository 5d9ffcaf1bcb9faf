package com.bradavel.healthapp.mvvm.ui.retail

import elroro.logging3.LogManager
import elroro.js.e

/**
 * Only logs the failure; this handler changes no UI state.
 */
val WaitTimeErrorLogger: e<Throwable> =
  e { error: Throwable -> LogManager.getInstance().logError(
    error,
    "RetailFragment: clockWiseService.getWaitTime failed."
  )
  }
