package com.android.content.core.common

import com.android.content.config.ConfigSettings
import java.security.MessageDigest

/**
 * What the back-end calls share: the host (type 1 plain http, 2 as the settings give it) and the request
 * signature, an MD5 of the body, the time and the settings' sign key.
 */
open class BaseNetworkApi {
    fun getHost(type: Int): String =
        if (type == 1) ConfigSettings.HOST.replaceFirst("https://", "http://") else ConfigSettings.HOST

    fun encryptKey(): String = ConfigSettings.optString("sign_key")

    fun sign(data: String, time: Long): String =
        MessageDigest.getInstance("MD5").digest((data + time + encryptKey()).toByteArray())
            .joinToString("") { "%02x".format(it) }
}
