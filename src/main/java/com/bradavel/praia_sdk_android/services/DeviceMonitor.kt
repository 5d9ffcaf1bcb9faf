/*
 * The device state the dashboard checks (location permission): served by the LocationService.
 */
package com.bradavel.praia_sdk_android.services

typealias DeviceMonitor = LocationService
