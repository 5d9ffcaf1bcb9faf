/*
 * Body of the change-password call.
 */
package com.bradavel.praia_sdk_android.services.pims.models

import com.google.gson.annotations.SerializedName

/**
 * Gson's SerializedName gives the JSON keys; PimsProxyContract.changePassword sends this object as
 * the request body.
 */
data class ChangePasswordPayload(
    @SerializedName("password") val password: String,
    @SerializedName("currentPassword") val currentPassword: String,
    @SerializedName("passwordConfirmation") val passwordConfirmation: String,
)
