package com.bradavel.healthapp.mvvm.flutter

/**
 * Flutter Exception class
 * @param message error message.
 * @param cause the Throwable that caused this Throwable to get thrown.
 */
class FlutterException(message: String = "Flutter exception occurred", cause: Throwable? = null) : Exception(message) {
    /**
     * initCause is called only for a non-null cause; otherwise the cause stays unset.
     */
    init {
        cause?.run(this::initCause)
    }
}
