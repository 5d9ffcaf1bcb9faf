/*
 * The SDK's key/value cache (session flags, tokens, visit state, disclosure answers), kept in the
 * private SharedPreferences file named by cacheName. Writes are applied at once; clear empties
 * the whole file (sign-out).
 */
package com.bradavel.praia_sdk_android.dal.cache

import android.content.Context
import android.content.SharedPreferences

class PreferenceCache(context: Context, cacheName: String) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(cacheName, Context.MODE_PRIVATE)

    fun getString(key: String, default: String): String = preferences.getString(key, default) ?: default

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /** String shorthands. */
    fun get(key: String, default: String): String = getString(key, default)

    fun put(key: String, value: String) = putString(key, value)

    fun clear() = preferences.edit().clear().apply()
}
