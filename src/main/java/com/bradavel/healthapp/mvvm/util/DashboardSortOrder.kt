/*
 * Holds a mutable dashboard sort order, either one of five consumer profiles or UNKNOWN_ORDER.
 */
package com.bradavel.healthapp.mvvm.util

import org.koin.core.component.KoinComponent

class DashboardSortOrder : KoinComponent {
    enum class Order {
        UNKNOWN_ORDER,
        CONSUMER_WITH_NO_EPI_AND_NO_MYCHART_NO_PROVIDER,
        CONSUMER_WITH_EPI_AND_NO_MYCHART_WITH_PROVIDER,
        CONSUMER_WITH_EPI_AND_NO_MYCHART_WITH_NO_PROVIDER,
        CONSUMER_WITH_EPI_AND_MYCHART_WITH_PROVIDER,
        CONSUMER_WITH_EPI_AND_MYCHART_WITH_NO_PROVIDER
    }

    /**
     * Starts as UNKNOWN_ORDER until a caller assigns another value.
     */
    var sortOrder: Order = Order.UNKNOWN_ORDER
}
