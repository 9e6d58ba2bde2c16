package android.content

import android.app.Application
import com.android.content.config.ConfigSettings

/**
 * The back-end hosts. A host (see BaseNetworkApi.getHost) gets the tracking path of the settings
 * ("track_path") as its primary url; the settings' "headers" go with each request to it.
 */
class HostManager private constructor() {
    private var trackPath = DEFAULT_TRACK_PATH
    private var headers: Map<String, String> = emptyMap()

    fun loadHosts(application: Application) {
        ConfigSettings.init(application)
        trackPath = ConfigSettings.optString("track_path").ifEmpty { DEFAULT_TRACK_PATH }
        val json = ConfigSettings.optJSONObject("headers")
        headers = json.keys().asSequence().associateWith { json.optString(it) }
    }

    fun primaryUrl(host: String): String = host.trimEnd('/') + "/" + trackPath.trimStart('/')

    fun withPrimarySuffix(host: String): String = primaryUrl(host)

    fun createPrimaryRequest(host: String) = RemoteUrlConfig(primaryUrl(host), host, headers)

    /** The headers that a request to [url] carries. */
    fun fetchParams(url: String): Map<String, String> = createPrimaryRequest(url).extra

    companion object {
        const val DEFAULT_TRACK_PATH = "track"
        val instance = HostManager()
    }
}
