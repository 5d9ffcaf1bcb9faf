/*
 * The name under which the app injects the SDK's SSO session helper.
 */
package com.bradavel.praia_sdk_android.services.auth.sso.util

typealias SsoUtil = SsoSessionHelper
