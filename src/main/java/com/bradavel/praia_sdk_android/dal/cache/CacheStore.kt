/*
 * The data layer's key/value store is the SDK's PreferenceCache.
 */
package com.bradavel.praia_sdk_android.dal.cache

typealias CacheStore = PreferenceCache
