/*
 * Builds the parts of an HTTP request: a form body, a JSON header of app, device, attribution and
 * config details, signed header maps, and an OkHttp task with fixed timeouts. createHeaderJson
 * pulls services from ModuleRegistry and throws if a required one is absent. Failures while
 * filling the fields are logged instead, and the partial header is still returned. The
 * signed-header methods use sign and encryptKey from BaseNetworkApi, and apply them only when
 * there is a payload.
 */
package com.android.content.network

import android.content.ActivationProvider
import android.content.AscribeService
import android.content.AttributionKeys2
import android.content.Context
import android.content.DeviceIdManager
import android.content.HttpTaskFactory
import android.content.ModuleRegistry
import android.content.NetworkUtils
import android.content.ProcessNameProvider
import android.content.StringFogDecoder
import android.content.TimeoutConfig
import android.os.Build
import android.text.TextUtils
import com.android.content.config.ConfigSettings
import com.android.content.core.common.BaseNetworkApi
import com.android.content.log.LogUtil
import com.android.content.network.bean.request.Request
import com.android.content.network.task.OKHttpTask
import com.android.content.utils.blankj_util.AppUtils
import okhttp3.FormBody
import org.json.JSONObject

object NetworkManager : BaseNetworkApi() {

    /**
     * Null or empty data gives an empty form body; otherwise the whole payload goes under a single
     * field.
     */
    fun createFormBodyString(data: String?): FormBody {
        val body = FormBody.Builder()
        if (!data.isNullOrEmpty()) {
            body.add(
                StringFogDecoder.decode(byteArrayOf(), byteArrayOf()),
                data
            )
        }
        return body.build()
    }

    fun createHeaderJson(context: Context): JSONObject {
        val header = JSONObject()
        // the first registered module of each required type, else IllegalArgumentException
        val ascribeService = ModuleRegistry.modules.firstOrNull { it is AscribeService } as? AscribeService
            ?: throw IllegalArgumentException()
        val activationProvider = ModuleRegistry.modules.firstOrNull { it is ActivationProvider } as? ActivationProvider
            ?: throw IllegalArgumentException()
        // Everything from here is best-effort: an exception stops filling the header and is
        // logged, but keys already put stay in place. For example, if getPackageInfo throws,
        // nothing has been put yet and an empty object is returned.
        try { // App信息
            val packageName = context.packageName
            // Flag 0 asks for no extra package details; only versionName and versionCode are read
            // below.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val resources = context.resources
            val metrics = resources.displayMetrics
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), packageName)
            // Uses the configuration's primary locale; its language and its country go in as
            // separate fields.
            val locale = resources.configuration.locale
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), locale.language)
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), locale.country)
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), metrics.densityDpi)
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), metrics.widthPixels)
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), metrics.heightPixels)
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), packageInfo.versionName)
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), packageInfo.versionCode)
            // Android信息
            header.put(
                StringFogDecoder.decode(byteArrayOf(), byteArrayOf()),
                if (TextUtils.isEmpty(Build.VERSION.RELEASE)) "" else Build.VERSION.RELEASE
            )
            // Both the key and the value are decoded constants, so this field does not depend on
            // the device.
            header.put(
                StringFogDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringFogDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            // 手机信息
            header.put(
                StringFogDecoder.decode(byteArrayOf(), byteArrayOf()),
                if (TextUtils.isEmpty(Build.MODEL)) "" else Build.MODEL
            )
            // 设备ID
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceIdManager.getDeviceId(context))
            // DeviceIdManager results are stored as they are; org.json's put with a null value
            // removes the key instead of storing null.
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceIdManager.getAdId(context))
            // 是否覆盖安装
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), AppUtils.isAppUpgraded())
            // 网络类型
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), NetworkUtils.getNetworkName(context))
            // 激活天数
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), activationProvider.activateDay)
            // activateDay and activateHour come from the ActivationProvider resolved before the
            // try, which is guaranteed non-null there.
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), activationProvider.activateHour)
            //配置信息
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), ConfigSettings.PRODUCT_ID)
            // channel and mediaSource are both given ascribeService.mediaSource, so those two keys
            // carry the same value.
            header.put(AttributionKeys2.channel, ascribeService.mediaSource)
            header.put(AttributionKeys2.mediaSource, ascribeService.mediaSource)
            header.put(AttributionKeys2.campaign, ascribeService.campaign)
            header.put(AttributionKeys2.adSet, ascribeService.adSet)
            header.put(AttributionKeys2.adGroup, ascribeService.adGroup)
            // Unlike the two lookups above, a missing ProcessNameProvider throws inside the try.
            // The exception is caught and logged, and the header keeps every field up to the
            // attribution keys.
            val abModule = ModuleRegistry.modules.firstOrNull { it is ProcessNameProvider }
            val abProvider = abModule as? ProcessNameProvider ?: throw IllegalArgumentException()
            header.put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), abProvider.abGroupId)
            val abState = abProvider.getProcessName(true)
            header.put(AttributionKeys2.usrAbs, abState)
        } catch (e: Exception) {
            // Uses the throwable overload, which reaches the loggers only when LOG_ENABLE is set;
            // otherwise the failure leaves no trace.
            LogUtil.e(
                StringFogDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringFogDecoder.decode(byteArrayOf(), byteArrayOf()),
                e
            )
        }
        return header
    }

    /**
     * One time value feeds both the timestamp field and sign, so they match. For null or empty
     * data only the first two puts run; the signature and encrypted key are added only for a
     * non-empty payload.
     */
    fun createHeaderWithSign(data: String?, time: Long = System.currentTimeMillis()): Map<String, String> {
        return HashMap<String, String>().apply {
            put(
                StringFogDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringFogDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), time.toString())
            if (!data.isNullOrEmpty()) {
                put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), sign(data, time))
                put(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()), encryptKey())
            }
        }
    }

    /**
     * Same entries and conditions as createHeaderWithSign, written as explicit puts on a mutable
     * map.
     */
    fun createHeaderWithSignBase(data: String?, time: Long = System.currentTimeMillis()): Map<String, String> {
        val header: MutableMap<String, String> = HashMap()
        header[StringFogDecoder.decode(byteArrayOf(), byteArrayOf())] =
            StringFogDecoder.decode(byteArrayOf(), byteArrayOf())
        header[StringFogDecoder.decode(byteArrayOf(), byteArrayOf())] = time.toString()
        if (!data.isNullOrEmpty()) {
            header[StringFogDecoder.decode(byteArrayOf(), byteArrayOf())] = sign(data, time)
            header[StringFogDecoder.decode(byteArrayOf(), byteArrayOf())] = encryptKey()
        }
        return header
    }

    /**
     * Each call builds a new client task through HttpTaskFactory. Connect, write and read timeouts
     * are all set to TimeoutConfig.defaultTimeoutMs. The cast throws ClassCastException if the
     * factory returns a task that is not an OKHttpTask.
     */
    fun newTask(request: Request): OKHttpTask {
        return HttpTaskFactory.create { builder ->
            builder.connectTimeout(TimeoutConfig.defaultTimeoutMs)
            builder.writeTimeout(TimeoutConfig.defaultTimeoutMs)
            builder.readTimeout(TimeoutConfig.defaultTimeoutMs)
        }.newTask(request) as OKHttpTask
    }
}
