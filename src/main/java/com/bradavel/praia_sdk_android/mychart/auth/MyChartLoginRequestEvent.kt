/*
 * Published by the MyChart activation screen to ask for a MyChart sign-in.
 */
package com.bradavel.praia_sdk_android.mychart.auth

data class MyChartLoginRequestEvent(val retry: Boolean)
