/*
 * A selectable payment option item with a secondary title and normal and selected icons; replacing
 * either icon announces the change and reruns the item's action callback.
 */
package elroro.payment

import android.graphics.drawable.BitmapDrawable
import com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource
import elroro.booking.PaymentSourceItem

class PaymentOptionViewModel(
        title: String = "",
        position: Int = 0,
        isSelected: Boolean = false,
        paymentType: PaymentSource = PaymentSource.None
) : PaymentSourceItem(title, position, isSelected, paymentType) {

        var title2: String? = null

        var icon: BitmapDrawable? = null
                set(value) {
                        field = value
                        notifyPropertyChanged(59)
                        refresh()
                }

        var selectedIcon: BitmapDrawable? = null
                set(value) {
                        field = value
                        notifyPropertyChanged(7)
                        refresh()
                }

        /**
         * Invokes action only when one is set; with a null action refresh does nothing.
         */
        override fun refresh() {
                action?.invoke()
        }

        /**
         * Returns true unconditionally; no field of this item is checked.
         */
        override fun isCollapsed(): Boolean {
                return true
        }

}
