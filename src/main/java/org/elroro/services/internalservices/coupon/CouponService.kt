/*
 * Wraps CouponContract and trims the code first, so " ABC12 " and "ABC12" request the same path
 * before subscribeOnIO is applied.
 */
package org.elroro.services.internalservices.coupon

import io.reactivex.rxjava3.core.Single
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.services.virtualvisit.models.CouponCode

internal class CouponService(private val couponContract: CouponContract) {
    fun getCouponCode(couponCode: String): Single<CouponCode> {
        return couponContract.getCouponCode(couponCode.trim()).subscribeOnIO()
    }
}
