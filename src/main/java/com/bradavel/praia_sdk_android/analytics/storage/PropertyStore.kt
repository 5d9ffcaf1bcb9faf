/*
 * Keeps user properties in one process-wide map in the companion object, so every PropertyStore
 * shares it. Each property type maps to a key/value pair, and putProperty replaces the pair for an
 * existing type.
 */
package com.bradavel.praia_sdk_android.analytics.storage

import com.bradavel.praia_sdk_android.analytics.models.AccountPropertyType
import com.bradavel.praia_sdk_android.di.KoinAware

internal class PropertyStore : KoinAware {
    companion object {
        /**
         * Seeded with PCP_LINKED as "pcp_linked" to "false". A linked map keeps insertion order,
         * and toMap preserves it.
         */
        private val userProperties: MutableMap<AccountPropertyType, Pair<String, String>> =
            linkedMapOf(AccountPropertyType.PCP_LINKED to Pair("pcp_linked", "false"))


        /**
         * If two types hold the same key, the value from the later-inserted type wins in the
         * result.
         */
        fun toMap(): Map<String, String> = linkedMapOf<String, String>().apply {
            userProperties.values.forEach { propertyPair ->
                put(propertyPair.first, propertyPair.second)
            }
        }

        fun getProperty(type: AccountPropertyType): Pair<String, String>? =
            userProperties[type]

        fun putProperty(type: AccountPropertyType, userPropertyKey: String, userPropertyValue: String) {
            userProperties[type] = Pair(userPropertyKey, userPropertyValue)
        }
    }
}
