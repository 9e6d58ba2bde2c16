package android.app

import android.app.StringDecoder as StringDecoder2
import android.app.Hosts
import android.app.TrackingParams
import com.android.content.BasementManager
import com.android.content.advertise.AdFormat
import com.android.content.advertise.AdvertiseSdk
import com.android.content.config.ConfigSettings
import com.android.content.core.common.constant.Attribute
import com.android.content.log.LogUtil
import com.android.content.network.NetworkManager
import com.android.content.network.bean.constant.ContentType
import com.android.content.network.bean.constant.HttpMethod
import com.android.content.network.bean.request.Request
import com.android.content.utils.blankj_util.AppUtils
import com.android.content.utils.decrypt.Base64
import okhttp3.Response
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale
import java.util.Random

/**
 * Loads the remote advertising configuration for an [AdFormat]
 * and parses it into an [ItemData].
 *
 * @property adFormat The target advertising [AdFormat].
 *
 * @see ItemData
 * @see AdRequestConfig
 */
internal class AdConfigLoader(val adFormat: AdFormat) : JsonResponseApi() {

    var mode: Int = 2
    var domain: String = ""

    init {
        val info = ConfigSettings.optJSONObject(
            StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
        val lastDomain =
            if (info.has(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf())))
                info.optString(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf())) else ""
        var hostDomain = if (lastDomain.isEmpty()) {
            AppConfig.INSTANCE.getDomain()
        } else lastDomain

        // No stored domain: pick a random host and remember it
        hostDomain = if (hostDomain.isEmpty()) {
            val random = Random()
            val index = random.nextInt(Hosts.hosts.size)
            Hosts.hosts[index].apply { AppConfig.INSTANCE.saveDomain(this) }
        } else hostDomain

        domain = hostDomain
        LogUtil.i(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()))
        LogUtil.i(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()) + hostDomain)
    }

    /**
     * Builds the JSON body of the configuration request.
     */
    fun buildParams(userId: String, userToken: String): JSONObject {
        val channel = if (!ConfigSettings.LOG_ENABLE) "" else {
            ConfigSettings.optTestString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()) + Attribute.CHANNEL).run {
                if (isBlank()) "" else this
            }
        }
        return JSONObject()
            .put(StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()))
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()), ConfigSettings.RELEASE_PRODUCT_ID)
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()), ConfigSettings.PRODUCT_ID)
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id)
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label)
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()), AdvertiseSdk.context.packageName)
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()))
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()), AppUtils.getAppVersionCode())
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()), BasementManager.activateDay)
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()), BasementManager.activateHour)
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()),
                BasementManager.getInstaller(AdvertiseSdk.context))
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()), BasementManager.gaId)
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()),
                BasementManager.getSystemCountry(AdvertiseSdk.context))
            .put(TrackingParams.channel, if (channel.isBlank()) BasementManager.mediaSource else channel)
            .put(TrackingParams.campaign, BasementManager.campaign)
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()), BasementManager.androidId)
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()), userId)
            .put(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()), userToken)
    }

    /**
     * Sends the configuration request synchronously.
     */
    fun postRequest(userId: String, userToken: String): Response {
        val appId = AdManager.appId
        val appToken = AdManager.appKey
        return sendRequest(userId, userToken, appId, appToken)
    }

    /**
     * Resolves the target request URL; outside the test mode the
     * placeholder is replaced with the current [domain].
     */
    fun resolveUrl(): String {
        val baseUrl = buildBaseUrl()
        return when (currentMode()) {
            0 -> baseUrl
            else -> baseUrl.replace(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), domain)
        }
    }

    /**
     * Constructs the base URL for the current mode.
     */
    fun buildBaseUrl(): String {
        return when (currentMode()) {
            0 -> {
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) +
                    (if (ConfigSettings.testValues
                            .has(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()))
                    )
                        StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf())
                    else StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf())) +
                    StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf())
            }

            1 ->
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) +
                    ConfigSettings.HOST +
                    StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf())

            2 -> StringDecoder2.decode(byteArrayOf(), byteArrayOf()) +
                    ConfigSettings.HOST +
                    StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf())

            else -> StringDecoder2.decode(byteArrayOf(), byteArrayOf()) + ConfigSettings.HOST +
                    StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf())
        }
    }

    /**
     * Returns 0 (test mode) when the test values request it, else [mode].
     */
    fun currentMode(): Int {
        return if (ConfigSettings.testValues
                .has(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
        ) 0 else mode
    }

    /**
     * Parses [json] into an [ItemData], or returns null when it cannot be parsed.
     */
    fun loadConfigOrNull(json: String): ItemData? {
        LogUtil.d(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()) + adFormat.id +
                StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()) + json)
        val result = runCatching {
            parseJson(json)
        }.getOrNull()
        LogUtil.d(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()) + adFormat.id +
                StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()) + result)
        return parseConfig(result)
    }

    fun sendRequest(userId: String, userToken: String, paramsUserId: String,
        paramsUserToken: String): Response {
        val fullUrl = buildBaseUrl()
        val endpoint = if (currentMode() == 0) fullUrl
            else fullUrl.replace(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), domain)
        val headers = BasementManager.dynamicUrl(fullUrl)
        val json = buildParams(paramsUserId, paramsUserToken).toString()
        LogUtil.d(StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder2.decode(byteArrayOf(), byteArrayOf()) + adFormat.id +
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) + fullUrl)
        LogUtil.d(StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder2.decode(byteArrayOf(), byteArrayOf()) + adFormat.id +
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) + endpoint)
        LogUtil.d(StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder2.decode(byteArrayOf(), byteArrayOf()) + adFormat.id +
                StringDecoder2.decode(byteArrayOf(), byteArrayOf()) + json)

        val postBytes = json.toByteArray(Charsets.UTF_8)
        val body = Base64.encode(postBytes)
        val time = System.currentTimeMillis()
        val sign = sign(body!!, time)

        val request = Request.Builder()
            .url(endpoint)
            .method(HttpMethod.POST)
            .contentType(ContentType.JSON)
            .apply {
                val tokenHeader: String
                if (currentMode() == 0) {
                    addHeader(StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                    addHeader(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), sign)
                    addHeader(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), time)
                    tokenHeader = StringDecoder2.decode(byteArrayOf(), byteArrayOf())
                } else {
                    addHeaders(headers)
                    addHeader(StringDecoder2.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                    addHeader(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), sign)
                    addHeader(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), time)
                    tokenHeader = StringDecoder2.decode(byteArrayOf(), byteArrayOf())
                }
                addHeader(tokenHeader, userToken)
            }
            .addParam(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), userId)
            .addParam(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), ConfigSettings.RELEASE_PRODUCT_ID)
            .addParam(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), body)
            .build()

        val task = NetworkManager.newTask(request)
        return task.execute()
    }

    /**
     * Parses the configuration carried by [info] into an [ItemData].
     *
     * A [DecodeException] thrown while parsing gets the info's landing url
     * as its detail and is rethrown.
     *
     * @see ItemData
     * @see AdRequestConfig
     */
    fun loadConfig(info: AdMetaInfo): ItemData? {
        val json = info.imageUrl
        LogUtil.d(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()) + adFormat.id +
                StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()) + json)
        val result = runCatching {
            parseJson(json)
        }.onFailure {
            if (it is DecodeException) it.detail = info.landingUrl
        }.getOrThrow()
        LogUtil.d(StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()) + adFormat.id +
                StringDecoder2.stringFog.decrypt(byteArrayOf(), byteArrayOf()) + result)

        return parseConfig(result)
    }

    fun parseConfig(json: JSONObject?): ItemData? {
        val info = json ?: return null

        return ItemData().apply {
            this.data = info
            this.name = info.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            this.count = info.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), -1)
            this.url = info.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            this.type = info.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            this.code = info.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            this.label = info.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            this.status = info.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            this.author = info.optString(Attribute.CHANNEL)
            this.description = info.optString(Attribute.CAMPAIGN)

            this.info = ItemInfo().apply {
                if (info.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                    id = info.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                if (info.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                    name = info.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))

                val obj = info.optJSONObject(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                type = obj?.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                value = obj?.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            }

            val requestInfo = this.options
            val option = info.optJSONObject(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                requestInfo.enabled = option.optBoolean(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))

            if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                requestInfo.showLimit = option.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))

            if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                requestInfo.setDelay(option.optLong(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) * 1000L)

            if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                requestInfo.startTime = option.optLong(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))

            if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                requestInfo.endTime = option.optLong(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))

            if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                requestInfo.cacheable = option.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) == 1

            if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                requestInfo.setDuration(option.optLong(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) * 1000L)

            if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                requestInfo.active = option.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) == 1

            if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                requestInfo.url = option.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))

            if (requestInfo.cacheable && option != null
                    && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            )
                requestInfo.closable = option.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) == 1

            if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                requestInfo.setTimeout(option.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))

            val showOnAdlink = if (option != null
                    && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            ) option.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) else null
            requestInfo.leftPage = ThrottleConfig().apply {
                this.maxCount = if (option != null
                    && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                ) option.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) else 80
                this.countLimit = (if (option != null
                            && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                )
                    option.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) else 10)
                this.ratioPercent = (if (option != null
                            && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                )
                    option.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) else 30)

                // Minutes to milliseconds, 5 minutes by default
                this.windowMillis = ((if (option != null
                            && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                )
                    option.optLong(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) else 5L) * 60 * 1000)
                if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                    this.arrivals = option.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))

                this.byLink = showOnAdlink
            }

            requestInfo.rightPage = ThrottleConfig().apply {
                this.maxCount = if (option != null
                    && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                ) option.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) else 10
                this.countLimit = (if (option != null
                            && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                )
                    option.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) else 10)
                this.ratioPercent = (if (option != null
                            && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                )
                    option.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) else 30)

                this.windowMillis = (if (option != null
                            && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                )
                    option.optLong(StringDecoder2.decode(byteArrayOf(), byteArrayOf())) else 5L) * 60 * 1000
                if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                    this.arrivals = option.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))

                this.byLink = showOnAdlink
            }

            requestInfo.apsAppId = option?.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            requestInfo.apsSlotId = option?.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                requestInfo.hidden = option.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), 0) == 0

            if (option != null && option.has(StringDecoder2.decode(byteArrayOf(), byteArrayOf())))
                requestInfo.pinned = option.optInt(StringDecoder2.decode(byteArrayOf(), byteArrayOf()), 0) == 1

            val list = ArrayList<AdResponse>()

            val stores = info.optJSONArray(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
            if (stores != null) for (k in 0..<stores.length()) {
                val item = stores.optJSONObject(k)
                if (item != null) {
                    item.keys()?.forEach { id ->
                        val ad = item.optJSONObject(id)
                        if (ad != null) {
                            val adItems = ad.optJSONArray(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                            if (adItems != null) for (i in 0..<adItems.length()) {
                                AdResponse().apply {
                                    this.adInfo = requestInfo
                                    val unit = adItems.optJSONObject(i)
                                    this.adId = id.lowercase(Locale.ROOT)
                                    this.adType = ad.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                                    this.adUrl = ad.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                                        .lowercase(Locale.ROOT)
                                    this.extras =
                                        ad.optJSONObject(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                                    this.adName =
                                        unit?.optString(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                                    this.price = unit?.optDouble(StringDecoder2.decode(byteArrayOf(), byteArrayOf()))
                                    list.add(this)
                                }
                            }
                        }
                    }
                }
            }
            this.items = list
        }
    }

    fun updateMode(mode: Int) {
        this.mode = mode
    }

    /** The config last served for [key] (AdConfigFetcher keeps its payload), or null. */
    fun fetchConfig(key: String): ItemData? = loadConfigOrNull(AppConfig.storage.getStringSlot(key))
}
