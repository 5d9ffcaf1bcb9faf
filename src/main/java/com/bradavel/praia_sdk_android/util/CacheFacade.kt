/*
 * The SDK registers its AppUtils under this name (see AppUtilsModule).
 */
package com.bradavel.praia_sdk_android.util

typealias CacheFacade = AppUtils
