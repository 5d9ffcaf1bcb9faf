/*
 * The SDK's name for how a visit is paid (insurance, self-pay, card, service key), held by the
 * older version in com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo

typealias PaymentSource = com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource
