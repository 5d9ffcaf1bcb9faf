/*
 * Checks inputs and forwards payment requests to the insurance, insurance-card and coupon
 * services, returning each result as a DataObserver. An empty tenant or coupon code gives an
 * immediate MissingInformationError without calling the downstream service. Coupon verification
 * turns the fetched coupon into a discount value and rejects inactive codes.
 */
package org.elroro.services.payment

import android.graphics.Bitmap

import io.reactivex.rxjava3.core.Single

import org.elroro.dal.DataObserver
import org.elroro.dal.exts.subscribeForDataObs
import org.elroro.exts.handleGeneralErrors
import org.elroro.exts.injectHttpError
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.internalservices.coupon.CouponService
import org.elroro.services.internalservices.insurance.InsuranceService
import org.elroro.services.internalservices.insurancecards.InsuranceCardsService
import org.elroro.services.models.InsurancePayer
import org.elroro.services.virtualvisit.errors.InvalidCouponCodeError
import org.elroro.services.virtualvisit.models.CouponCode

internal class PaymentServiceImpl(
    private val insuranceService: InsuranceService,
    private val insuranceCardsService: InsuranceCardsService,
    private val couponService: CouponService
) : PaymentService {

    override fun getInsurancePayers(tenant: String): DataObserver<List<InsurancePayer>> = if (tenant.isEmpty()) {
        // The error is wrapped by subscribeForDataObs so callers get the same DataObserver type on
        // both paths.
        subscribeForDataObs(Single.error<List<InsurancePayer>>(MissingInformationError("tenant must not be empty")))
    } else {
        insuranceService.getInsurancePayers(tenant)
    }

    override fun uploadInsuranceCard(frontImage: Bitmap, backImage: Bitmap): DataObserver<String> =
        insuranceCardsService.uploadInsuranceCard(frontImage, backImage)

    /**
     * An inactive coupon and an HTTP 404 both reach the caller as InvalidCouponCodeError. Other
     * HTTP errors pass through unchanged, and the 404 mapping runs before handleGeneralErrors sees
     * the error.
     */
    override fun verifyCouponCode(couponCode: String): DataObserver<Double> {
        val couponCodeObs = if (couponCode.isEmpty()) {
            Single.error<Double>(MissingInformationError("couponCode must not be empty"))
        } else {
            couponService.getCouponCode(couponCode).map { couponCodeEntity ->
                if (couponCodeEntity.status != CouponCode.Status.Active) throw InvalidCouponCodeError()

                // The stored amount is divided by 100.0, so a discountAmount of 2500 yields 25.0.
                couponCodeEntity.discountAmount / 100.0
            }.injectHttpError {
                    // a missing coupon is reported as an invalid code
                    if (it.code() == 404) InvalidCouponCodeError() else it
            }
                .handleGeneralErrors()
        }
        return subscribeForDataObs(couponCodeObs)
    }
}
