package com.bradavel.healthapp.mvvm.ui.retail

import elroro.logging3.LogManager
import elroro.js.e

/**
 * Only logs; this handler neither moves the camera nor retries.
 */
val LocationErrorLogger: e<Throwable> =
  e { error: Throwable -> LogManager.getInstance().logError(
    error,
    "RetailFragment:onMapReady: locationService.getLocation failed."
  )
  }
