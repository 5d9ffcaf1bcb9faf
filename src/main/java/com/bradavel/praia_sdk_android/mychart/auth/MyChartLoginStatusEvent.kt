/*
 * Published when the MyChart login progress changes.
 */
package com.bradavel.praia_sdk_android.mychart.auth

data class MyChartLoginStatusEvent(val status: MyChartLoginProgressStatus)
