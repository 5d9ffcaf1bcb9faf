/*
 * A clinic feed (departments or time slots) that the back end does not have (HTTP 404).
 */
package com.bradavel.praia_sdk_android.services.cep.errors

class FeedNotFound : Throwable("Feed not found")
