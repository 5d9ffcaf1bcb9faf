/*
 * The SDK's name for the stored token set, which the older version already holds as
 * elroro.auth3.Credentials (same fields and named arguments).
 */
package com.bradavel.praia_sdk_android.services.auth.sso.util

typealias SsoCredentials = elroro.auth3.Credentials
