/*
 * The location used before the device reports one: the centre of the service area.
 */
package com.bradavel.praia_sdk_android.services

import android.location.Location

class DefaultLocation : Location("default") {
    init {
        latitude = 47.6062
        longitude = -122.3321
    }
}
