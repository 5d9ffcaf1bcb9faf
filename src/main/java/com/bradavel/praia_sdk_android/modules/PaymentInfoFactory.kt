/*
 * Builds the self-pay card view model from localized strings: a label, a cost, and separate
 * billing notes for booking for oneself or for a child.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.SelfPayCardViewModel
import org.koin.core.definition.Definition

/**
 * The first two arguments are positional and the rest are named, so reordering the constructor's
 * later parameters will not shift the cost or billing-note strings.
 */
internal val FormModuleSelfPaySelectionViewModelFactory: Definition<SelfPayCardViewModel> =
    {
        val context = this.get<Context>()
        // The third and fourth constructor parameters keep their defaults
        SelfPayCardViewModel(
            context.getString(R.string.bx_info_source_self_pay),
            1,
            billingAmountTitle = context.getString(R.string.bx_virtual_visit_payment_self_pay_cost),
            billingNoteForMyself = context.getString(R.string.bx_virtual_visit_payment_self_pay_billing_note_for_myself),
            billingNoteForChild = context.getString(R.string.bx_virtual_visit_payment_self_pay_billing_note_for_child)
        )
    }
