/*
 * Defines a record for analytics logging: a key plus string-to-string attributes.
 */
package com.bradavel.analytics

import androidx.annotation.Keep

@Keep
interface AnalyticData {
    val key: String
    val dataMap: Map<String, String>
}
