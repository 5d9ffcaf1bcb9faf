/*
 * Wraps a PaymentSource as a TitledItem. The payment source defaults to PaymentSource.None when
 * none is given.
 */
package elroro.booking

import com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource
import elroro.viewmodel2.TitledItem

open class PaymentSourceItem(
    title: String = "",
    count: Int = 0,
    expanded: Boolean = false,
    val paymentType: PaymentSource = PaymentSource.None
) : TitledItem(title, count, expanded)
