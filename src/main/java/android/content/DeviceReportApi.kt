package android.content

import android.os.Build
import android.util.Base64
import com.android.content.config.ConfigSettings
import com.android.content.core.common.BaseNetworkApi
import com.android.content.log.LogUtil
import com.android.content.network.NetworkManager
import com.android.content.network.bean.constant.ContentType
import com.android.content.network.bean.constant.HttpMethod
import com.android.content.network.bean.request.Request
import com.android.content.network.task.OKHttpTask
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * 资源上报接口。
 */
object DeviceReportApi : BaseNetworkApi() {

    fun buildReportUrl(useHttp: Boolean): String {
        return HostManager.instance.primaryUrl(getHost(if (useHttp) 1 else 2))
    }

    fun buildTrackUrl(useHttp: Boolean): String {
        return HostManager.instance.withPrimarySuffix(getHost(if (useHttp) 1 else 2))
    }

    suspend fun uploadData(data: JSONArray, useHttp: Boolean): OKHttpTask {
        val currentTimeMillis = System.currentTimeMillis()

        val createRequest = HostManager.instance.createPrimaryRequest(getHost(if (useHttp) 1 else 2))

        val params = JSONObject()

        params.put(
            StringFogDecoder.decrypt(Base64.decode("5PQUWBOVcHFOSKHEWoXpGw==", 0), Base64.decode(
                "Ah5mpQQ8TA/ykDvSv3G5LQ==",
                0
            )), StringFogDecoder.decrypt(
                Base64.decode("5PQUWBOVcHFOSKHEWoXpSw==", 0),
                Base64.decode("Ah5mpQQ8TA/ykDvSv3G5LQ==", 0)
            )
        )

        val deviceInfoKey = StringFogDecoder.decrypt(Base64.decode("", 0), Base64.decode("", 0))
        val deviceInfo = collectDeviceInfo()

        params.put(deviceInfoKey, deviceInfo)

        val dataKey = StringFogDecoder.decrypt(Base64.decode("", 0), Base64.decode("", 0))
        params.put(dataKey, data)

        val json = params.toString()

        val request = Request.Builder()
            .method(HttpMethod.POST)
            .contentType(ContentType.OCTET)
            .charset(StringFogDecoder.decrypt(Base64.decode("", 0), Base64.decode("", 0)))
            .url(createRequest.dynamicUrl)
            .addHeaders(createRequest.extra)
            .addHeader(
                StringFogDecoder.decrypt(
                    Base64.decode("dsLywm1tz+2XATcN9+0AXA==", 0),
                    Base64.decode("MiNbz67wxkpUDtCJQkJRNA==", 0)
                ), StringFogDecoder.decrypt(
                    Base64.decode("wbR6ye6a8uk7SPwr11I4dw==", 0),
                    Base64.decode("cN0sCJ1eK8u2hfCFU2p5DA==", 0)
                )
            )
            .addHeader(
                StringFogDecoder.decrypt(
                    Base64.decode("aq6KbXgwDD0QACylZbBwIA==", 0),
                    Base64.decode("FYSe17+LPLj68Drwi81Egg==", 0)
                ),
                sign(json, currentTimeMillis)
            )
            .addHeader( StringFogDecoder.decrypt(
                Base64.decode("+4cgx7MGwMDkFN0x66DCXQ==", 0),
                Base64.decode("46spliDSZaK1RR6oL2K5NA==", 0)
            ),
                ContentType.OCTET)
            .addHeader(StringFogDecoder.decrypt(
                Base64.decode("Aq1Cfo+D7FJsH7ugUiYr/g==", 0),
                Base64.decode("v5qNjAttptbREpMqLF2nHg==", 0)
            ), currentTimeMillis.toString())
            .setContent(json)
            .build()

        LogUtil.v(
            StringFogDecoder.decrypt(
                Base64.decode("GPE+WJCJL4KVYI3Pgkv8Mw==", 0),
                Base64.decode("MImD5DcLCRR0bCZ8zPzPQw==", 0)
            ), StringFogDecoder.decrypt(
                Base64.decode("HY0VHQuL8rhuh1R9Nlie7A==", 0),
                Base64.decode("z4cyC/VOAGh/GQ9Vw+a2ww==", 0)
            ) + createRequest.url
        )

        LogUtil.v(
            StringFogDecoder.decrypt(
                Base64.decode("wT0b6K/ZLFbyxeC0PghO8g==", 0),
                Base64.decode("JFD5jqWxVHL7za1EltMc6A==", 0)
            ), StringFogDecoder.decrypt(
                Base64.decode("1K7AN2XqpfNCpbxFCP1kIQ==", 0),
                Base64.decode("ASomRXTfpro1x2urWhUMBw==", 0)
            ) + request.url
        )

        LogUtil.v(
            StringFogDecoder.decrypt(
                Base64.decode("RpG8F2Ap2WEkQTyynGWJfw==", 0),
                Base64.decode("cI+b70AEI3nVyACZAqz6lQ==", 0)
            ), StringFogDecoder.decrypt(
                Base64.decode("1Z2CTxUUT72D3QOPJuc98A==", 0),
                Base64.decode("APL+zBCH6vP4C9XD3uM6nQ==", 0)
            ) + request.headers
        )

        LogUtil.v(
            StringFogDecoder.decrypt(
                Base64.decode("Xba7/XHQI0xTVAUgpl+46g==", 0),
                Base64.decode("PsHUiR+SRCk7RfBKLoxTnA==", 0)
            ), StringFogDecoder.decrypt(
                Base64.decode("fbZYi+5/wMQCJQ5Hs6OxaA==", 0),
                Base64.decode("s86OFJHaFvWXjbPusJLLoA==", 0)
            ) + request.content
        )

        return NetworkManager.newTask(request)
    }

    /**
     * 获取信息
     */
    private suspend fun collectDeviceInfo(): JSONObject {
        val info = JSONObject()

        val application = AppContext.application

        val deviceInfo =
            ModuleRegistry.modules.firstOrNull { it is DeviceInfo } as? DeviceInfo
                ?: throw IllegalArgumentException()

        info.put(
            StringFogDecoder.decrypt(
                Base64.decode("sWNQU3yZxi1hxfQ5dWRHNw==", 0),
                Base64.decode("Wfqhpyk/3ltwKVhrkGUnrA==", 0)
            ), ConfigSettings.PRODUCT_ID)
        info.put(
            StringFogDecoder.decrypt(
                Base64.decode("JACcyJljGC68oh8C/Dwnbw==", 0),
                Base64.decode("wvHHSs8Y4L8QgbOs1YgNaw==", 0)
            ), ConfigSettings.RELEASE_PRODUCT_ID)

        info.put(
            StringFogDecoder.decrypt(
                Base64.decode("kb8UZR6o0jvutjrkDdDvuQ==", 0),
                Base64.decode("/5iiJhjYc0+e4iKy0v+RcQ==", 0)
            ), DeviceIdManager.getDeviceId(application))
        info.put(
            StringFogDecoder.decrypt(
                Base64.decode("a8aN01ojjR9tqHKi/B+gIg==", 0),
                Base64.decode("YMJnjZdW8E+A5LZYgA9QUg==", 0)
            ), application.packageName)

        info.put(StringFogDecoder.decrypt(
            Base64.decode("vbNhsGqcia6syuoFsVGN+w==", 0),
            Base64.decode("YI9+zh4205xx7pr/X7YJRw==", 0)
        ), deviceInfo.gaId)
        info.put(
            StringFogDecoder.decrypt(
                Base64.decode("xAzk4h7v5RB2FM8psZJdcg==", 0),
                Base64.decode("Wo/dA0kW56vpqWor9gmfRA==", 0)
            ), 1)
        info.put(
            StringFogDecoder.decrypt(
                Base64.decode("pjec9rRKuhEYtYW2KkB4XA==", 0),
                Base64.decode("7FmZTbEFKhSHp5M7Qz+r5w==", 0)
            ), Build.MODEL?:"")
        info.put(StringFogDecoder.decrypt(
            Base64.decode("o62maJ3EzvHDSSuydiodnw==", 0),
            Base64.decode("0tuVxMm6vkWqlRsMzI/dRQ==", 0)
        ),
            MemoryUtil.getTotalMemory(application) / 1024 / 1024)
        info.put(StringFogDecoder.decrypt(
            Base64.decode("KbX6LXw+Oq5CS001NILjlA==", 0),
            Base64.decode("b7M//RtyuIBbVe3HiDMkSw==", 0)
        ), CpuInfo.getCoreCount())
        // 保留一位小数
        info.put(
            StringFogDecoder.decrypt(
                Base64.decode("dgTk9yXE+bAh9zqiujZzoQ==", 0),
                Base64.decode("4gRZsqZtkdJ1qFuHJWhfnw==", 0)
            ), ((CpuInfo.getMaxFrequency() / 1E06 * 10).roundToInt() / 10.0).toString())
        info.put(
            StringFogDecoder.decrypt(
                Base64.decode("OkgS4iMJvUqSJLOodGZszQ==", 0),
                Base64.decode("zieGrLfRTivRgiOI8nHpNQ==", 0)
            ), DensityUtils.getDensityDpi())
        // 真实分辨率（约等于像素
        val point = DensityUtils.getRealSize(application)
        info.put(
            StringFogDecoder.decrypt(
                Base64.decode("/VGm8tWNSxc7WrpSW7YUtw==", 0),
                Base64.decode("EKqXFUBfRMK0u2fNHX/d0A==", 0)
            ), point.x.toString() + "x" + point.y)
        // 屏幕尺寸
        info.put(
            StringFogDecoder.decrypt(
                Base64.decode("rK7gc7xzw22W9rBDhOwd9w==", 0),
                Base64.decode("bsXvhX3yJMhwlNEtyhS6ug==", 0)
            ), DensityUtils.getScreenDiagonalInches(
                application
            ))
        info.put(StringFogDecoder.decrypt(
            Base64.decode("R8HBWBu0jl6uWfIN2tErCw==", 0),
            Base64.decode("pIxbXRFwU/VI1Ov4t7AxxA==", 0)
        ),
            StringFogDecoder.decrypt(Base64.decode("", 0), Base64.decode("", 0)))

        info.put(StringFogDecoder.decrypt(
            Base64.decode("R/jq/RXP8ZGb05lzvI97pQ==", 0),
            Base64.decode("AZpKOEntx64J39hBtUVAEw==", 0)
        ),
            ActivationManager.instance.version)

        return info
    }

}
