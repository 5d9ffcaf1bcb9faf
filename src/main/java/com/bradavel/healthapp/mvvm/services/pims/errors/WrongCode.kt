/*
 * Throwable whose message comes from the caller and is exposed through the overridden message
 * property.
 */
package com.bradavel.healthapp.mvvm.services.pims.errors

class WrongCode(override val message: String) : Throwable()
