/*
 * Rows of the visit summary. A retail visit shows its clinic and time, then RetailDetailsItem: what
 * to know before the visit, and Done. A virtual visit shows the patient (VirtualVisitItem), how it
 * is paid (InsurancePaymentItem, SelfPayCardItem or ServiceKeyItem), the reason (VisitReasonEditItem,
 * with an edit button) and the consent.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel

class RetailDetailsItem : BaseViewModel()

class VirtualVisitItem : BaseViewModel() {
    var patientName: String = ""
    var phone: String = ""
}

class VisitReasonEditItem : BaseViewModel() {
    var reason: String = ""
}

class InsurancePaymentItem : BaseViewModel() {
    var subscriberId: String = ""
    var groupNumber: String = ""
}

class SelfPayCardItem : BaseViewModel() {
    var amountText: String = ""
}

class ServiceKeyItem : BaseViewModel() {
    var code: String = ""
    var label: String = ""
}
