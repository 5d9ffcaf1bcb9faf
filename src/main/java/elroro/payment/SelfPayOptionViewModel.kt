/*
 * A self-pay option item with no fields of its own; refresh runs the action callback if one is
 * set, and isCollapsed always returns true.
 */
package elroro.payment

import com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource
import elroro.booking.PaymentSourceItem

class SelfPayOptionViewModel(
        title: String = "",
        position: Int = 0,
        isSelected: Boolean = false,
        paymentType: PaymentSource = PaymentSource.SelfPay
) : PaymentSourceItem(title, position, isSelected, paymentType) {

        override fun refresh() {
                action?.invoke()
        }

        override fun isCollapsed(): Boolean {
                return true
        }
}
