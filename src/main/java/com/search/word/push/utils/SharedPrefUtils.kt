/*
 * Wraps the private "AppPreferences" file with typed save and get pairs. Every write uses apply(),
 * so a value is readable at once while the disk write happens in the background. Getters return
 * the given default when the key is absent. Reading a key with a getter of a different type than
 * it was saved with throws ClassCastException. Instances built from any Context open the same
 * named file, so they see the same data.
 */
package com.search.word.push.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPrefUtils(context: Context) {

    private val PREF_NAME = "AppPreferences"
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    // 保存字符串
    fun saveString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    // 获取字符串
    fun getString(key: String, defaultValue: String? = null): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    // 保存整数
    fun saveInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    // 获取整数
    fun getInt(key: String, defaultValue: Int = 0): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    // 保存布尔值
    fun saveBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    // 获取布尔值
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    // 保存浮点值
    fun saveFloat(key: String, value: Float) {
        sharedPreferences.edit().putFloat(key, value).apply()
    }

    // 获取浮点值
    fun getFloat(key: String, defaultValue: Float = 0f): Float {
        return sharedPreferences.getFloat(key, defaultValue)
    }

    // 保存长整型
    fun saveLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    // 获取长整型
    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    // 删除某个键值对
    fun remove(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    // 清空所有数据
    fun clear() {
        // This removes every key in "AppPreferences", not only those written through this class.
        sharedPreferences.edit().clear().apply()
    }
}
