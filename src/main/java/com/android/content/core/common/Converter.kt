package com.android.content.core.common

import android.content.ApiException
import okhttp3.Response
import org.json.JSONObject

/** Reads a back-end answer {"code": 0, "msg": ..., "data": {...}}; any other code or HTTP status is an [ApiException]. */
abstract class Converter {
    abstract fun parseData(json: JSONObject)

    @Throws(Exception::class)
    fun parse(response: Response) {
        if (!response.isSuccessful) throw ApiException(response.code, "HTTP ${response.code}")
        val json = JSONObject(response.body?.string() ?: "")
        val code = json.optInt("code", -1)
        if (code != 0) throw ApiException(code, json.optString("msg"))
        parseData(json.optJSONObject("data") ?: JSONObject())
    }
}
