/*
 * Declares a Retrofit GET that verifies a coupon code placed in the URL path and emits one
 * CouponCode.
 */
package org.elroro.services.internalservices.coupon

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import org.elroro.services.virtualvisit.models.CouponCode

interface CouponContract {
    @GET("/api/v2/coupon/{couponCode}/verify")
    fun getCouponCode(@Path("couponCode") code: String): Single<CouponCode>
}
