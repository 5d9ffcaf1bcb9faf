/*
 * Stores booleans, longs and strings in EncryptedSharedPreferences named by cacheKey, using
 * AES256-SIV for keys and AES256-GCM for values. When the encrypted store cannot be created, it
 * falls back to a plain private SharedPreferences file. Every read and write goes through the one
 * prefs instance chosen at construction.
 */
package elroro.securestore

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

class SecurePreferences(context: Context, cacheKey: String) {
    private val fileName = "app_secured_data"

    /**
     * Any exception while creating the master key or opening the encrypted file selects the
     * unencrypted app_secured_data file instead; values written to one store are not visible in
     * the other.
     */
    private val prefs: SharedPreferences? = try {
        EncryptedSharedPreferences.create(
            cacheKey,
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    } catch (e: Exception) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    fun clear() {
        prefs?.edit()?.clear()?.commit()
    }

    fun getBoolean(key: String, default: Boolean): Boolean {
        return prefs?.getBoolean(key, default) ?: false
    }

    fun getLong(key: String, default: Long): Long {
        return prefs?.getLong(key, default) ?: default
    }

    fun getString(key: String, defaultVal: String): String {
        return prefs?.getString(key, defaultVal) ?: defaultVal
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs?.edit(commit = true) {
            putBoolean(key, value)
            commit()
        }
    }

    fun putLong(key: String, value: Long) {
        prefs?.edit(commit = true) {
            putLong(key, value)
            commit()
        }
    }

    fun putString(key: String, value: String) {
        prefs?.edit(commit = true) {
            putString(key, value)
            commit()
        }
    }
}
