/*
 * The SDK's name for the MyChart login progress states, held by the older version in
 * com.bradavel.mychart.auth.
 */
package com.bradavel.praia_sdk_android.mychart.auth

typealias MyChartLoginProgressStatus = com.bradavel.mychart.auth.MyChartLoginProgressStatus
