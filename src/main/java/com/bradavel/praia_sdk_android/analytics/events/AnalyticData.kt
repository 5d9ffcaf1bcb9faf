/*
 * An analytics payload: the event key and the values sent with it (the same shape as the app's
 * com.bradavel.analytics.AnalyticData, which it is).
 */
package com.bradavel.praia_sdk_android.analytics.events

typealias AnalyticData = com.bradavel.analytics.AnalyticData
