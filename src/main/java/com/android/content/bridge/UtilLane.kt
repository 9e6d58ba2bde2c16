/*
 * Handles utility requests from the game bridge. Each override compares the key case-insensitively
 * against BridgeConstants keys and answers the keys it knows from BasementManager, AppUtils,
 * NetworkUtils, NotchUtils, NetworkManager and LaunchUtil. Every other key goes to the
 * GameBridgeLane implementation with its arguments unchanged. Calls that need a Context use the
 * bridge's current activity when there is one, and otherwise the application. The lane keeps no
 * state of its own, so keys handled by the base lane keep working only through the super calls.
 */
package com.android.content.bridge

import android.content.DecodedAppender as D
import android.content.Intent
import android.content.NetworkUtils
import android.content.NotchUtils
import android.content.AppContext
import android.content.GameBridgeLane
import android.content.i1
import android.util.Log

import com.android.content.BasementManager
import com.android.content.log.LogUtil
import com.android.content.network.NetworkManager
import com.android.content.utils.LaunchUtil
import com.android.content.utils.blankj_util.AppUtils
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants

import okhttp3.Headers.Companion.toHeaders

import org.json.JSONObject

class UtilLane : GameBridgeLane() {
    override fun Do(key: String, intValue: Int, boolValue: Boolean, strValue: String?) {
        if (BridgeConstants.PRINTLN_STRING.equals(key, true)) {
            // intValue carries an android.util.Log priority. 2 (VERBOSE) through 6 (ERROR) map to
            // the matching level, and any other value, such as 7 (ASSERT) or 0, falls back to
            // debug.
            when (intValue) {
                Log.VERBOSE -> LogUtil.v(BridgeConstants.BRIDGE_TAG, strValue)
                Log.DEBUG -> LogUtil.d(BridgeConstants.BRIDGE_TAG, strValue)
                Log.INFO -> LogUtil.i(BridgeConstants.BRIDGE_TAG, strValue)
                Log.WARN -> LogUtil.w(BridgeConstants.BRIDGE_TAG, strValue)
                Log.ERROR -> LogUtil.e(BridgeConstants.BRIDGE_TAG, strValue)
                else -> LogUtil.d(BridgeConstants.BRIDGE_TAG, strValue)
            }
        } else if (key.equals(BridgeConstants.ENTER_GAME, true)) {
            // Tells BasementManager that the game reached its home page. intValue, boolValue and
            // strValue are ignored for this key.
            BasementManager.onEnterHomePage()
        } else {
            super.Do(key, intValue, boolValue, strValue)
        }
    }

    override fun Is(key: String, intValue: Int, strValue: String?): Boolean? {
        // Resolved before the key is matched, so the network checks below get the application when
        // no activity is current.
        val context = Bridge.getActivity() ?: AppContext.application
        return if (key.equals(BridgeConstants.IS_BUNDLE_EXISTED, true)) {
            AppUtils.isAppInstalled(strValue)
        } else if (key.equals(BridgeConstants.IS_UPGRADE, true)) {
            BasementManager.isUpdateUser()
        } else if (key.equals(BridgeConstants.IS_NETWORK_CONNECTED, true)) {
            NetworkUtils.isNetworkConnected(context)
        } else if (key.equals(BridgeConstants.IS_PROXY_NETWORK, true)) {
            NetworkUtils.isProxy(context)
        } else if (key.equals(BridgeConstants.IS_VPN_NETWORK, true)) {
            // Unlike the two checks above, this one takes no context.
            NetworkUtils.hasTunnelInterfaceUp()
        } else super.Is(key, intValue, strValue)
    }

    override fun get_int(key: String, intValue: Int, strValue: String?): Int? {
        return if (key.equals(BridgeConstants.GET_NOTCH_HEIGHT_PX, true)) {
            // Only the current activity is passed here, without the application fallback used by
            // the other branches.
            NotchUtils.getNotchHeight(Bridge.getActivity())
        } else if (key.equals(BridgeConstants.GET_VERSION_CODE, true)) AppUtils.getAppVersionCode(
            (Bridge.getActivity() ?: AppContext.application).packageName
        ) else if (key.equals(BridgeConstants.GET_INSTALLED_DAYS, true)) BasementManager.getActivateDay() else super.get_int(
            key, intValue, strValue
        )
    }

    override fun get_string(key: String, intValue: Int, strValue: String?): String? {
        // Starts as "" so that branches which assign nothing still return a non-null value. Only
        // the super branch can make it null.
        var result: String? = ""
        val activity = Bridge.getActivity() ?: AppContext.application
        if (key.equals(BridgeConstants.GET_LANG_CODE, true)) {
            //答复调用方,系统语言
            result = BasementManager.getSystemLanguage(activity)
        } else if (key.equals(BridgeConstants.GET_COUNTRY_CODE, true)) {
            //答复调用方,系统地区
            result = BasementManager.getSystemCountry(activity)
        } else if (key.equals(BridgeConstants.GET_APP_TITLE, true)) {
            //答复调用方,应用名
            result = AppUtils.getAppName(activity.getPackageName())
        } else if (key.equals(BridgeConstants.GET_VERSION_NAME, true)) {
            //答复调用方,版本名
            result = AppUtils.getAppVersionName(activity.getPackageName())
        } else if (key.equals(BridgeConstants.GET_BUNDLE_NAME, true)) {
            //答复调用方,包名
            result = activity.getPackageName()
        } else if (key.equals(BridgeConstants.GET_HTTP_HEADER, true)) {
            //如若是拼装请求头,答复拼装后的请求头
            val headers = NetworkManager.createHeaderWithSign(strValue)
            // toHeaders builds OkHttp Headers, whose toString renders one "name: value" line per
            // header. The caller therefore receives that text rather than a JSON map.
            result = headers.toHeaders().toString()
        } else if (key.equals(BridgeConstants.GET_HTTP_BODY, true)) {
            //如若是拼装payload,答复拼装后的payload
            val body = NetworkManager.createFormBodyString(strValue)
            // The body is written into an in-memory okio Buffer and read back as UTF-8, which
            // hands the caller the encoded request body as text.
            result = okio.Buffer().also { body.writeTo(it) }.readUtf8()
        } else if (key.equals(BridgeConstants.V1API, true)) {
            //v1: 仅打印警告,答复空串
            LogUtil.w(
                BridgeConstants.BRIDGE_TAG,
                D.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key)
                    .append(i1.a(byteArrayOf(), byteArrayOf())).append(BridgeConstants.V4API).toString()
            )
        } else if (key.equals(BridgeConstants.V2API, true)) {
            //v2: 仅打印警告,答复空串
            LogUtil.w(
                BridgeConstants.BRIDGE_TAG,
                D.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key)
                    .append(i1.a(byteArrayOf(), byteArrayOf())).append(BridgeConstants.V4API).toString()
            )
        } else if (key.equals(BridgeConstants.V3API, true)) {
            //v3: 仅打印警告,答复空串
            LogUtil.w(
                BridgeConstants.BRIDGE_TAG,
                D.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key)
                    .append(i1.a(byteArrayOf(), byteArrayOf())).append(BridgeConstants.V4API).toString()
            )
        } else if (key.equals(BridgeConstants.V4API, true)) {
            //如若调用的是v4,答复动态地址的JSON
            if (strValue.isNullOrEmpty()) {
                // A null or empty strValue is rejected before BasementManager.dynamicUrl is
                // called: the warning is logged and "" is returned directly.
                LogUtil.w(BridgeConstants.BRIDGE_TAG, i1.a(byteArrayOf(), byteArrayOf()))
                return ""
            }
            // Parsing and re-serializing checks that dynamicUrl produced a JSON object and
            // normalizes its text, e.g. { "a" : 1 } comes back as {"a":1}. Any exception, from
            // dynamicUrl or from the parser, yields "" instead of reaching the bridge.
            result = runCatching {
                val dynamicApi = BasementManager.dynamicUrl(strValue)
                val fromObject: JSONObject = JSONObject(dynamicApi)
                fromObject.toString()
            }.getOrNull() ?: ""
        } else {
            // Unknown keys go to the base lane, and its answer is returned as is, null included.
            result = super.get_string(key, intValue, strValue)
        }
        return result
    }

    override fun open(key: String, strValue: String?, intValue: Int): Boolean? {
        // The launch helpers below receive the application when no activity is current.
        val activity = Bridge.getActivity() ?: AppContext.application
        return if (key.equals(BridgeConstants.OPEN_PRIVACY_LINK, true)) {
            BasementManager.launchPrivacyAgreement(strValue)
        } else if (key.equals(BridgeConstants.OPEN_TERMS_LINK, true)) {
            BasementManager.launchUserAgreement(strValue)
        } else if (key.equals(BridgeConstants.OPEN_MAIL_FEEDBACK, true)) {
            // A null strValue becomes "" so launchEmailWithFeedback always receives a non-null
            // string.
            BasementManager.launchEmailWithFeedback(if (strValue == null) "" else strValue)
        } else if (key.equals(BridgeConstants.OPEN_MAIL, true)) {
            // Two empty strings are passed ahead of strValue, and a null strValue is again
            // replaced with "".
            LaunchUtil.launchEmail(activity, "", "", if (strValue == null) "" else strValue)
        } else if (key.equals(BridgeConstants.GOTO_STORE_RATING, true)) {
            // This lane does not serve the rating keys. It logs a warning ending with the key and
            // reports false.
            LogUtil.w(BridgeConstants.BRIDGE_TAG, i1.a(byteArrayOf(), byteArrayOf()) + key)
            false
        } else if (key.equals(BridgeConstants.GOTO_INAPP_RATING, true)) {
            LogUtil.w(BridgeConstants.BRIDGE_TAG, i1.a(byteArrayOf(), byteArrayOf()) + key)
            false
        } else if (key.equals(BridgeConstants.GOTO_STORE_DETAILS, true)) {
            BasementManager.launchGoogleMarket(strValue)
        } else if (key.equals(BridgeConstants.OPEN_WITH_BROWSER, true)) {
            LaunchUtil.launchBrowser(activity, strValue)
        } else if (key.equals(BridgeConstants.OPEN_BUNDLE_APP, true)) {
            LaunchUtil.launchApp(activity, strValue)
        } else if (key.equals(BridgeConstants.GOTO_SETTINGS, true)) {
            // The intent carries only an action and no target component, so Android resolves which
            // activity handles it.
            val intent: Intent = Intent(i1.a(byteArrayOf(), byteArrayOf()))
            // A thrown exception, such as no activity matching the action, returns false instead
            // of failing the bridge call. A successful start returns true.
            runCatching {
                activity.startActivity(intent)
                true
            }.getOrNull() ?: false
        } else super.open(key, strValue, intValue)
    }
}
