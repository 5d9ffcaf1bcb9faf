/*
 * A Throwable with no message or cause, usable only as a marker.
 */
package com.bradavel.healthapp.mvvm.util

class StateNotFountError : Throwable()
