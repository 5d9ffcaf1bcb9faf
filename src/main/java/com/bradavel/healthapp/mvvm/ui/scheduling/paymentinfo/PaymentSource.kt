/*
 * Payment source choices. SelfPay, SelfPayCard and ServiceKey share one value string, so value
 * alone can't tell them apart.
 */
package com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo

enum class PaymentSource(
    val value: String,
) {
    Insurance("Insurance manual"),
    SelfPay("SelfPay"),
    SelfPayCard("SelfPay"),
    ServiceKey("SelfPay"),
    None(""),
}
