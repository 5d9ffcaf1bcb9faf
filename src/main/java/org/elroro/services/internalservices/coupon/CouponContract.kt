package org.elroro.services.internalservices.coupon

import elroro.gs.p
import elroro.n10.f
import elroro.n10.s
import org.elroro.services.virtualvisit.models.CouponCode

interface CouponContract {
    /**
     * The {couponCode} segment matches the name on the parameter. CouponService trims the code
     * before it gets here.
     */
    @f("/api/v2/coupon/{couponCode}/verify")
    fun getCouponCode(@s("couponCode") code: String): p<CouponCode>
}
