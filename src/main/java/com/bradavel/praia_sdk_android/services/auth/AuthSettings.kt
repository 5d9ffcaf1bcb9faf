/*
 * What the signed-in account is linked to, rebuilt from the user profile by AuthServiceImpl and
 * kept by KoinManager; the defaults stand for a signed-out user.
 */
package com.bradavel.praia_sdk_android.services.auth

data class AuthSettings(
    val linkedEHRSystems: List<String> = emptyList(),
    val primaryEPI: String = "",
    val providenceAccountId: String = "",
)
