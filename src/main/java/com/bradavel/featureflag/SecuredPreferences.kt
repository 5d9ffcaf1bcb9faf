/*
 * Wraps an encrypted SharedPreferences file whose name is the cache key. It exposes typed get and
 * put calls that take defaults from the caller. Keys are encrypted with AES256-SIV and values with
 * AES256-GCM. clear and putString write with commit, which blocks until the write is done. The
 * other puts use apply, which returns at once and writes in the background.
 */
package com.bradavel.featureflag

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences

import elroro.t6.c

class SecuredPreferences(context: Context, cacheKey: String) {
    /**
     * Built once when the instance is constructed. The second argument goes into the master key
     * alias parameter of create.
     */
    private val encryptedSharedPreferences: SharedPreferences = EncryptedSharedPreferences.create(
        cacheKey,
        c.c(c.a),
        context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    fun clear() {
        encryptedSharedPreferences
            .edit()
            .clear()
            .commit()
    }

    fun containsKey(key: String): Boolean {
        return encryptedSharedPreferences.contains(key)
    }

    fun getString(key: String, defaultVal: String): String {
        // The platform getString is nullable, so the elvis operator falls back to defaultVal and
        // keeps the result non-null.
        return encryptedSharedPreferences.getString(key, defaultVal) ?: defaultVal
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return encryptedSharedPreferences.getBoolean(key, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return encryptedSharedPreferences.getInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return encryptedSharedPreferences.getLong(key, defaultValue)
    }

    fun putString(key: String, value: String) {
        encryptedSharedPreferences
            .edit()
            .putString(key, value)
            .commit()
    }

    fun putBoolean(key: String, value: Boolean) {
        encryptedSharedPreferences
            .edit()
            .putBoolean(key, value)
            .apply()
    }

    fun putInt(key: String, value: Int) {
        encryptedSharedPreferences
            .edit()
            .putInt(key, value)
            .apply()
    }

    fun putLong(key: String, value: Long) {
        encryptedSharedPreferences
            .edit()
            .putLong(key, value)
            .apply()
    }
}
