/*
 * Context-bound helpers for the SDK's screens: the two-letter US state of a device location
 * (through the older version's AddressGeocoder; "" when it cannot be found).
 */
package com.bradavel.praia_sdk_android.util

import android.content.Context
import android.location.Location
import elroro.common.AddressGeocoder
import io.reactivex.rxjava3.core.Single

class ContextUtils(private val context: Context) {
    fun getStateFor(location: Location): Single<String> = AddressGeocoder(context).getStateFromLocation(location)
}
