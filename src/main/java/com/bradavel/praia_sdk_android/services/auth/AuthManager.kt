/*
 * The name under which the app injects the SDK's auth service.
 */
package com.bradavel.praia_sdk_android.services.auth

typealias AuthManager = AuthService
