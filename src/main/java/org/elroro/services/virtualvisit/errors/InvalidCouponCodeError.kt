package org.elroro.services.virtualvisit.errors

/**
 * The service key (coupon code) is unknown or no longer active.
 */
class InvalidCouponCodeError : Throwable("Invalid coupon code")
