/*
 * Posted on the bus when the user's MyChart account has been linked (or unlinked); the dashboard
 * starts the MyChart sign-in again on a linked account.
 */
package com.bradavel.praia_sdk_android.mychart.auth

data class MyChartLinkEvent(val linked: Boolean) {
    fun isLinked(): Boolean = linked
}
