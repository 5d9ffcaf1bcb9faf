/*
 * Posted once the device is registered to (re)start the MyChart sign-in; the older version holds
 * it as elroro.mychart.MyChartSAMLEvent(retry).
 */
package com.bradavel.praia_sdk_android.mychart.auth

typealias MyChartInitEvent = elroro.mychart.MyChartSAMLEvent
