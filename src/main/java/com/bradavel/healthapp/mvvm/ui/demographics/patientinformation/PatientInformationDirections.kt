/*
 * Builds the navigation action to the payment information screen, putting the chosen Flow into its
 * argument bundle. Flow is a Kotlin enum, so it is Serializable and not Parcelable. The runtime
 * checks therefore select the Serializable branch.
 */
package com.bradavel.healthapp.mvvm.ui.demographics.patientinformation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import java.io.Serializable
import providence.nassau.mobile.providencehealth.R

class PatientInformationDirections private constructor() {
    data class ToPaymentInformationFragment(val flow: Flow) : NavDirections {
        override val actionId: Int = R.id.toPaymentInformationFragment
        override val arguments: Bundle
            get() = Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(Flow::class.java)) {
                    putParcelable(::flow.name, flow as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Flow::class.java)) {
                    // The key is the property name, flow, which the destination must read back as
                    // a Serializable.
                    putSerializable(::flow.name, flow)
                } else {
                    throw UnsupportedOperationException(Flow::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
    }
    companion object {
        fun toPaymentInformationFragment(flow: Flow): NavDirections = ToPaymentInformationFragment(flow)
    }
}
