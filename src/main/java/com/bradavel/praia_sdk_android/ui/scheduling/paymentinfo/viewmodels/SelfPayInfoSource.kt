/*
 * The self-pay page of a booking's payment step: the patient pays the clinic for the visit.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels

import com.bradavel.praia_sdk_android.ui.common.tabs.viewModels.BaseTabViewModel
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.PaymentSource

class SelfPayInfoSource(text: String, position: Int) :
    BaseTabViewModel(text, position, true, PaymentSource.SelfPay)
