package com.android.content.core.common

import android.content.AppContext
import android.content.Context

/** A small key-value cache in the app's private preferences. */
class CacheEncryptWrapper {
    private val prefs by lazy { AppContext.application.getSharedPreferences("basement_cache", Context.MODE_PRIVATE) }

    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()
}
