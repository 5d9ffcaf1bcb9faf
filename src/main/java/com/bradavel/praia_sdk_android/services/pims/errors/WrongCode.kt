/*
 * Throwable carrying a server message; PimsServiceImpl returns it for an HTTP 400 on password
 * change.
 */
package com.bradavel.praia_sdk_android.services.pims.errors

internal class WrongCode(override val message: String?) : Throwable()
