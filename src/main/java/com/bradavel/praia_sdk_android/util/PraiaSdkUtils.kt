/*
 * Host-side helpers the SDK needs for MyChart: the deep link that opens the screen a MyChart
 * notification (tickler) refers to, or null when it has none.
 */
package com.bradavel.praia_sdk_android.util

import com.bradavel.praia_sdk_android.pushnotification.models.MyChartNotificationTickler

interface PraiaSdkUtils {
    fun buildDeeplink(tickler: MyChartNotificationTickler): String?
}
