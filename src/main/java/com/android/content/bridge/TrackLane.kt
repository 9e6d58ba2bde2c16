/*
 * Routes bridge event calls into analytics. Do parses a JSON string and reads the event name field
 * from it. For type 512 or 513 it creates a BasementManager event, puts the remaining JSON on it
 * and commits it. set turns a JSON object into a Bundle and logs it to FirebaseAnalytics under the
 * name in strValue; every other key goes to an UnhandledSetKeys delegate. Parse and logging
 * failures are caught and written to LogUtil rather than thrown.
 */
package com.android.content.bridge

import android.content.ContextWrapper
import android.content.DecodedAppender as D
import android.content.UnhandledSetKeys
import android.content.AppContext
import android.content.i1
import android.os.Bundle
import com.android.content.BasementManager
import com.android.content.log.LogUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants
import com.unitybridge.ILane
import org.json.JSONObject

/**
 * track track2 firebase
 */
class TrackLane: ILane {
    /**
     * 兼容Unity部分无返回值
     */
    override fun Do(key: String, intValue: Int, boolValue: Boolean, strValue: String?) {
        // Only LOG_EVENT with a non-null string is handled; any other call is ignored without a
        // log.
        if (BridgeConstants.LOG_EVENT.equals(key, true) && strValue != null) {
            // Malformed JSON becomes null instead of throwing, so a bad payload silently drops the
            // event.
            val jo = runCatching {
                JSONObject(strValue)
            }.getOrNull()
            if (jo != null) {
                val keyEventName = EVENT_NAME
                val eventName = jo.optString(keyEventName)
                if (null != eventName && eventName.isNotEmpty()) {
                    // The name field is removed first so that put does not send it again as an
                    // event parameter.
                    jo.remove(keyEventName)
                    // 按类型 512 / 513 创建事件，其余类型忽略
                    when(intValue) {
                        512 -> {
                            BasementManager.create512Event(eventName)
                        }
                        513 -> {
                            BasementManager.create513Event(eventName)
                        }
                        else -> null
                    }?.put(jo)?.commit()
                }
            }
        }
    }

    /**
     * 处理 Firebase 事件以外的 key
     */
    private val delegate: UnhandledSetKeys = UnhandledSetKeys()
    override fun set(key: String, intValue: Int, boolValue: Boolean, strValue: String, anyValue: Any?) {
        if (BridgeConstants.LOG_FIREBASE_EVENT.equals(key, true)) {
            // An empty event name is rejected with an error log, and nothing is sent to Firebase.
            if (strValue.isEmpty()) {
                LogUtil.e(
                    BridgeConstants.BRIDGE_TAG,
                    D.a(byteArrayOf(), byteArrayOf(), StringBuilder().append('[').append(key), strValue)
                        .append(i1.a(byteArrayOf(), byteArrayOf())).append(anyValue)
                        .append(i1.a(byteArrayOf(), byteArrayOf())).toString()
                )
                return
            }
            // Falls back to the application when there is no activity, since getInstance only
            // needs a context.
            val activity: ContextWrapper = Bridge.getActivity() ?: AppContext.application
            val currentParams = Bundle()
            runCatching {
                // A null anyValue becomes an empty string, which JSONObject rejects, so the
                // parameters end up null.
                val jo = JSONObject(anyValue?.toString() ?: "")
                jo.keys().forEach { name ->
                    val  current = jo.opt(name)
                    // opt gives null only for a missing key; JSONObject.NULL is not null and falls
                    // to the else branch as its string form.
                    if (current == null) {
                        return@forEach
                    }
                    // Example: {"level":3,"ok":true,"tags":[1]} gives putInt level 3, putBoolean
                    // ok true and putString tags "[1]".
                    when (current) {
                        is Boolean -> currentParams.putBoolean(name, current)
                        is Int -> currentParams.putInt(name, current)
                        is Long -> currentParams.putLong(name, current)
                        is Double -> currentParams.putDouble(name, current)
                        is String -> currentParams.putString(name, current)
                        else -> currentParams.putString(name, "$current")
                    }
                }
                return@runCatching currentParams
            }.onFailure {
                // A parse failure only logs a warning; getOrNull then passes null, so the event is
                // still logged, just without parameters.
                LogUtil.w(
                    BridgeConstants.BRIDGE_TAG,
                    D.a(byteArrayOf(), byteArrayOf(), StringBuilder().append('[').append(key), strValue)
                        .append(i1.a(byteArrayOf(), byteArrayOf())).append(anyValue)
                        .append(i1.a(byteArrayOf(), byteArrayOf())).append(it.message).toString()
                )
            }.getOrNull().let {
                runCatching {
                    FirebaseAnalytics.getInstance(activity).logEvent(strValue, it)
                }.onSuccess {
                    LogUtil.d(
                        BridgeConstants.BRIDGE_TAG,
                        D.a(byteArrayOf(), byteArrayOf(), StringBuilder().append('[').append(key), strValue)
                            .append(i1.a(byteArrayOf(), byteArrayOf())).append(anyValue).toString()
                    )
                }.onFailure {
                    LogUtil.e(
                        BridgeConstants.BRIDGE_TAG,
                        D.a(byteArrayOf(), byteArrayOf(), StringBuilder().append('[').append(key), strValue)
                            .append(i1.a(byteArrayOf(), byteArrayOf())).append(anyValue)
                            .append(i1.a(byteArrayOf(), byteArrayOf())).append(it.message).toString()
                    )
                }
            }
        } else {
            // Keys other than LOG_FIREBASE_EVENT pass to the delegate unchanged.
            delegate.set(key, intValue, boolValue, strValue, anyValue)
        }
    }
    /**
     * EVENT_NAME is the JSON field that Do reads the event name from; JvmField exposes it to Java
     * as a static field of TrackLane.
     */
    companion object {
        /**
         * BasementManager.create512Event
         */
        @Deprecated("扩展的key")
        @JvmField
        val EVENT_NAME: String = i1.a(byteArrayOf(), byteArrayOf())
    }
}
