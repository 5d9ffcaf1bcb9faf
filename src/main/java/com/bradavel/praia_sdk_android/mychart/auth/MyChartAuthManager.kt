/*
 * The MyChart sign-in steps the dashboard drives: drop an old SAML session, get SAML credentials,
 * sign in to the MyChart library with them, then configure the MyChart view.
 */
package com.bradavel.praia_sdk_android.mychart.auth

import android.app.Activity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface MyChartAuthManager {
    fun isSignedIn(): Boolean
    fun configure()
    fun signIn(activity: Activity): Completable
    fun samlLogout(): Single<Boolean>
    fun samlCredentials(): Single<MyChartSamlInfo>
}
