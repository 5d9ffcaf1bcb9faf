/*
 * The SDK's name for the booking flow (retail, virtual, vaccine ...) that the older version already
 * holds in com.bradavel.healthapp.mvvm.ui.demographics.
 */
package com.bradavel.praia_sdk_android.ui.demographics

typealias Flow = com.bradavel.healthapp.mvvm.ui.demographics.Flow
