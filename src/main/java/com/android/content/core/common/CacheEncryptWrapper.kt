/*
 * Stores strings, ints and longs under keys in a private SharedPreferences file; writes use
 * apply(), so they are saved asynchronously.
 */
package com.android.content.core.common

import android.content.AppContext
import android.content.Context

/** A small key-value cache in the app's private preferences. */
class CacheEncryptWrapper @JvmOverloads constructor(
    private val name: String = "basement_cache",
    private val context: Context? = null,
) {
    /**
     * Lazy, so construction needs no context; AppContext.application is read on first access when
     * no context was given.
     */
    private val prefs by lazy { (context ?: AppContext.application).getSharedPreferences(name, Context.MODE_PRIVATE) }

    fun getString(key: String, default: String): String = prefs.all[key] as? String ?: default

    fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()

    /**
     * Reading through all returns the default for a stored value of another type instead of
     * throwing; any stored Number is converted, so a Long 5 reads as 5.
     */
    fun getInt(key: String, default: Int): Int = (prefs.all[key] as? Number)?.toInt() ?: default

    fun getLong(key: String, default: Long): Long = (prefs.all[key] as? Number)?.toLong() ?: default

    fun put(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun put(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun contains(key: String): Boolean = prefs.contains(key)
}
