/*
 * Throwable type with no message or fields of its own.
 */
package com.bradavel.healthapp.mvvm.util

class AddressNotFountError : Throwable()
