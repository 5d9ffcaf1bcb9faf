/*
 * Payment facade of the SDK: the insurance payers of a tenant, upload of an insurance card's two
 * sides (answers the new card's id), and coupon verification (answers the coupon's value).
 */
package org.elroro.services.payment

import android.graphics.Bitmap
import org.elroro.dal.DataObserver
import org.elroro.services.models.InsurancePayer

interface PaymentService {
    fun getInsurancePayers(tenant: String): DataObserver<List<InsurancePayer>>
    fun uploadInsuranceCard(frontImage: Bitmap, backImage: Bitmap): DataObserver<String>
    fun verifyCouponCode(couponCode: String): DataObserver<Double>
}
