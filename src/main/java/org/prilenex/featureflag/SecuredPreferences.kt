/*
 * Stores typed key-value pairs in SharedPreferences whose keys and values are both encrypted,
 * using a master key that the library creates and keeps. Each getter returns the given default
 * when the key is absent. Each setter opens an edit and writes a single value. Writes differ in
 * timing: strings and clear are committed synchronously, while longs, ints and booleans are
 * applied asynchronously.
 */
package org.prilenex.featureflag

import android.content.Context

import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

/**
 * Secure cache which saves to shared preferences and is encrypted.
 */
class SecuredPreferences(
    context: Context,
    cacheKey: String
) {

    /**
     * Built eagerly in the constructor, so creating this class does the key setup and opens the
     * file on the calling thread; the AES256_GCM_SPEC master key is created on first use and
     * reused after that.
     */
    private val encryptedSharedPreferences = EncryptedSharedPreferences.create(
        cacheKey,
        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
        context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    /** Determine if cache contains key **/
    fun containsKey(key: String): Boolean = encryptedSharedPreferences.contains(key)

    /** Reads a long value, falling back to [defaultVal]. **/
    fun getLong(key: String, defaultVal: Long): Long {
        return encryptedSharedPreferences.getLong(key, defaultVal)
    }

    fun putLong(key: String, value: Long) {
        encryptedSharedPreferences.edit {
            putLong(key, value)
        }
    }

    /** Reads a string value, falling back to [defaultVal]. **/
    fun getString(key: String, defaultVal: String): String =
        encryptedSharedPreferences.getString(key, defaultVal) ?: defaultVal

    /** Stores a string value synchronously. **/
    fun putString(key: String, value: String) {
        // commit = true blocks until the write finishes, so the value is on disk before this call
        // returns.
        encryptedSharedPreferences.edit(commit = true) {
            putString(key, value)
        }
    }

    /** Reads an int value, falling back to [defaultVal]. **/
    fun getInt(key: String, defaultVal: Int): Int = encryptedSharedPreferences.getInt(key, defaultVal)

    /** Stores an int value. **/
    fun putInt(key: String, value: Int) {
        // edit without commit uses apply, so the in-memory value updates at once and the disk
        // write follows later.
        encryptedSharedPreferences.edit {
            putInt(key, value)
        }
    }

    /** Reads a boolean value, falling back to [defaultVal]. **/
    fun getBoolean(key: String, defaultVal: Boolean): Boolean {
        return encryptedSharedPreferences.getBoolean(key, defaultVal)
    }

    fun putBoolean(key: String, value: Boolean) {
        encryptedSharedPreferences.edit {
            putBoolean(key, value)
        }
    }

    /** Clears cache data. **/
    fun clear() {
        // Removes every key and commits synchronously, so the store is empty on disk before this
        // call returns.
        encryptedSharedPreferences.edit().clear().commit()
    }
}
