/*
 * The insurance page of a retail booking's payment step: the patient photographs the front and
 * back of their insurance card (or skips that), and the clinic bills the insurance.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels

import android.graphics.drawable.Drawable
import androidx.databinding.Bindable
import com.bradavel.praia_sdk_android.ui.common.tabs.viewModels.BaseTabViewModel
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.PaymentSource

class InsuranceSourceState(text: String, position: Int) :
    BaseTabViewModel(text, position, true, PaymentSource.Insurance) {

    @get:Bindable
    var frontCardImage: Drawable? = null
        private set

    @get:Bindable
    var backCardImage: Drawable? = null
        private set

    fun setFrontCardImage(image: Drawable) {
        frontCardImage = image
        notifyChange()
    }

    fun setBackCardImage(image: Drawable) {
        backCardImage = image
        notifyChange()
    }
}
