/*
 * The SDK's name for the PersonStoreAccessToken model, which the older version already holds in elroro.auth2.
 */
package com.bradavel.praia_sdk_android.services.auth.sso.models

typealias PersonStoreAccessToken = elroro.auth2.PersonStoreAccessToken
