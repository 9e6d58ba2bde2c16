/*
 * Fetches an A/B config as JSON from the back-end, saves it in SharedPreferences and serves it to
 * AbProviderImpl. load() reads the stored copy once per process. fetch() runs on AppScope and
 * posts a signed body. On success it replaces data, saves it, anchors the server time to
 * elapsedRealtime and notifies the listeners. On failure the listeners get onFailed and the
 * current config stays in use.
 */
package android.content

import android.os.SystemClock
import com.android.content.config.ConfigSettings
import com.android.content.core.common.BaseNetworkApi
import com.android.content.core.common.Converter
import com.android.content.listener.AbListener
import com.android.content.log.LogUtil
import com.android.content.network.NetworkManager
import com.android.content.network.bean.constant.ContentType
import com.android.content.network.bean.constant.HttpMethod
import com.android.content.network.bean.request.Request
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Gets the A/B state and remote config from the app's back-end ("ab_path" of the settings under the host),
 * keeps the last one that the server gave, and tells the [AbListener]s. A refused request leaves the kept
 * config in use.
 */
object AbManager : BaseNetworkApi() {
    /**
     * Name of the preferences file; KEY_DATA holds the last received config as JSON text.
     */
    private const val PREFS = "basement_ab"
    private const val KEY_DATA = "data"
    private val listeners = mutableListOf<AbListener>()

    /**
     * Volatile so that a config written by fetch on an AppScope thread is seen by readers on other
     * threads without locking.
     */
    @Volatile
    var data: JSONObject = JSONObject()
        private set
    /**
     * loaded makes load() read the preferences once per process; received turns true, under the
     * listeners lock, once a fetch has succeeded in this process.
     */
    private var loaded = false
    private var received = false
    /**
     * serverTimeAt is the elapsedRealtime at which serverTime arrived; 0 means no server time yet
     * in this process, since neither value is saved.
     */
    private var serverTime = 0L
    private var serverTimeAt = 0L

    private val prefs get() = AppContext.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Synchronized so two first callers cannot both read; absent or unparsable stored text leaves
     * an empty object.
     */
    @Synchronized
    private fun load() {
        if (loaded) return
        loaded = true
        data = runCatching { JSONObject(prefs.getString(KEY_DATA, null) ?: "{}") }.getOrDefault(JSONObject())
    }

    fun kept(): JSONObject = data.also { load() }

    /** A listener added after this run's config arrived is told of it at once. */
    fun addListener(listener: AbListener) {
        // Under the lock, a listener already registered is neither added again nor notified; a new
        // one is told at once only if received is already true.
        val arrived = synchronized(listeners) { listener !in listeners && listeners.add(listener) && received }
        if (arrived) listener.onSuccess()
    }

    fun removeListener(listener: AbListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    val serverTimeUsable: Boolean
        get() = serverTimeAt != 0L

    /** The server's time now, counted on from when it was received; the local time until then. */
    val now: Long
        get() = if (serverTimeUsable) serverTime + SystemClock.elapsedRealtime() - serverTimeAt else System.currentTimeMillis()

    /** Asks the back-end for the A/B config: always when [force], else only while none is kept. */
    fun fetchAb(force: Boolean) {
        load()
        // Without force, the request is skipped only when a config is kept and a server time
        // arrived in this process, so the first call after each start still fetches.
        if (!force && data.length() > 0 && serverTimeUsable) return
        AppScope.launch { fetch() }
    }

    private fun fetch() {
        val app = AppContext.application
        val attribution = ModuleRegistry.findModule<AscribeService>()
        val body = JSONObject()
            .put("product_id", ConfigSettings.PRODUCT_ID)
            .put("package", app.packageName)
            .put("device_id", DeviceIdManager.getDeviceId(app))
            .put("version_code", ActivationManager.instance.version)
            .put("country", ModuleRegistry.findModule<DeviceInfo>().getSystemCountry(app))
            .put("media_source", attribution.mediaSource)
            .put("campaign", attribution.campaign)
            .put("ab_id", data.optString("ab_id"))
            .toString()
        val time = System.currentTimeMillis()
        val request = Request.Builder()
            .method(HttpMethod.POST)
            .contentType(ContentType.JSON)
            .url(getHost(2).trimEnd('/') + "/" + ConfigSettings.optString("ab_path").ifEmpty { "ab" }.trimStart('/'))
            .addHeaders(NetworkManager.createHeaderWithSign(body, time))
            .setContent(body)
            .build()
        val result = try {
            val converter = object : Converter() {
                var parsed = JSONObject()
                override fun parseData(json: JSONObject) {
                    parsed = json
                }
            }
            // use closes the response once the converter has read it; parsed stays an empty object
            // if parseData is never called.
            NetworkManager.newTask(request).execute().use { converter.parse(it) }
            converter.parsed
        } catch (e: Exception) {
            LogUtil.w("AbManager", "A/B config not received: $e")
            // The code is null for any exception other than ApiException.
            val code = (e as? ApiException)?.code?.toString()
            // Listeners are copied under the lock and called outside it.
            synchronized(listeners) { listeners.toList() }.forEach { it.onFailed(code, e.message) }
            return
        }
        data = result
        prefs.edit().putString(KEY_DATA, result.toString()).apply()
        // A reply without server_time keeps the earlier server time.
        if (result.has("server_time")) {
            serverTime = result.optLong("server_time")
            // now then counts on from this point, e.g. server_time 1,000,000 received at elapsed
            // 5,000 reads 1,003,000 at elapsed 8,000, whatever the wall clock does.
            serverTimeAt = SystemClock.elapsedRealtime()
        }
        // received is set in the same lock as the snapshot, so a listener added at the same time
        // is told once: by this loop if it is in the snapshot, else by addListener.
        synchronized(listeners) {
            received = true
            listeners.toList()
        }.forEach { it.onSuccess() }
    }
}

/** The A/B module: answers from the config that [AbManager] keeps. */
internal class AbProviderImpl : ProcessNameProvider {
    /**
     * Reads through kept() on each access, so answers follow the latest fetch.
     */
    private val data get() = AbManager.kept()
    /**
     * A missing or non-object "detail" becomes an empty object, so the opt methods below return
     * their defaults.
     */
    private val detail get() = data.optJSONObject("detail") ?: JSONObject()

    override fun addAbListener(listener: AbListener) = AbManager.addListener(listener)

    override fun removeAbListener(listener: AbListener) = AbManager.removeListener(listener)

    override fun allowGameFun() = data.optBoolean("allow_game_fun", true)

    override fun getAbDetailData(): String = detail.toString()

    override fun getAbGroupId(): String = data.optString("group_id")

    override fun getAbId(): String = data.optString("ab_id")

    override fun getCountry(): String = data.optString("country")

    override fun getServerTime() = AbManager.now

    override fun serverTimeUsable() = AbManager.serverTimeUsable

    override fun onEnterHomePage() = AbManager.fetchAb(false)

    /**
     * A null key is looked up as ""; an absent key gives false, 0.0, 0 or "" in these four
     * methods.
     */
    override fun optAbDetailBoolean(key: String?) = detail.optBoolean(key ?: "")

    override fun optAbDetailFloat(key: String?) = detail.optDouble(key ?: "", 0.0).toFloat()

    override fun optAbDetailInt(key: String?) = detail.optInt(key ?: "")

    override fun optAbDetailString(key: String?): String = detail.optString(key ?: "")

    /**
     * Returns getAbState, the id and group joined by ':', or "" when both are empty.
     */
    override fun getProcessName(cross: Boolean): String = getAbState(cross)
}
