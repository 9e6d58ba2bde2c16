/*
 * Serves as a base for network APIs whose replies are JSON, offering two parsing paths. parseJson
 * turns an encoded string into a JSONObject through PayloadCodec.decode, returning null for empty
 * or marker input and wrapping any failure in DecodeException. parseResponse reads the whole body
 * of an OkHttp Response and rejects a missing or empty body. It then checks a status field against
 * an expected value and throws a DecodeException carrying the server code, message and raw body
 * when they differ. On success it copies selected fields into a new AdMetaInfo.
 */
package android.app

import com.android.content.core.common.BaseNetworkApi
import com.android.content.log.LogUtil
import java.nio.charset.StandardCharsets
import okhttp3.Response
import org.json.JSONObject

/**
 * JSON响应API基类
 */
abstract class JsonResponseApi : BaseNetworkApi() {
    
    /**
     * 解码并解析JSON字符串
     * 空字符串或特定占位值返回null，解码或解析失败时抛出DecodeException
     * 
     * @param jsonString 编码后的JSON字符串
     * @return JSONObject实例，无内容时返回null
     */
    fun parseJson(jsonString: String?): JSONObject? {
        // Null, empty and two fixed marker strings all mean no content and return before any
        // decoding is attempted.
        if (jsonString.isNullOrEmpty() || 
            jsonString == StringDecoder.decode(byteArrayOf(), byteArrayOf()) || 
            jsonString == StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())) {
            return null
        }
        
        // runCatching also catches a JSONException from malformed decoded text, so every decode or
        // parse error leaves as a DecodeException with the original error as cause; a decoded null
        // or empty string yields null, not an exception.
        return runCatching {
            val decodedJson = PayloadCodec.decode(jsonString)
            if (decodedJson.isNullOrEmpty()) {
                null
            } else {
                JSONObject(decodedJson)
            }
        }.getOrElse { error ->
            throw DecodeException(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), cause = error)
        }
    }

    @Throws(Exception::class)
    fun parseResponse(response: Response): AdMetaInfo {
        val body = response.body
        if (body == null) {
            throw DecodeException(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()) + response.code + StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
        }

        // 获取响应内容
        val source = body.source()
        // Requesting Long.MAX_VALUE bytes buffers the entire body; reading a clone of the buffer
        // leaves the original bytes unconsumed, so the body can still be read afterwards.
        source.request(Long.MAX_VALUE)
        val responseBody = source.buffer.clone().readString(StandardCharsets.UTF_8)
        
        // 如果响应体为空，也异常
        if (responseBody.isEmpty()) {
            throw DecodeException(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()) + response.code + StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
        }
        
        LogUtil.d(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()) + responseBody)

        // A body that is not valid JSON throws JSONException here, not DecodeException.
        val json = JSONObject(responseBody)

        // 使用 optString 安全访问，如果字段不存在返回默认值
        val code = json.optString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
        
        // Any code other than the expected success value is treated as an error, including a
        // missing field, for which optString returns an empty string.
        if (code != StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())) {
            val message = json.optString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
            // An empty code is replaced by a fixed fallback, so the thrown exception never carries
            // a blank error code.
            val errorCode = if (code.isEmpty()) {
                StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())
            } else {
                code
            }

            val exception = DecodeException(errorCode, message)
            // detail keeps the raw body for callers that need more than the code and message.
            exception.detail = responseBody
            throw exception
        }

        // requestId receives the status code, which here always equals the success value; absent
        // fields become 0 through optLong and an empty string through optString.
        return AdMetaInfo().apply {
            this.requestId = code
            this.timestamp = json.optLong(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
            this.description = json.optString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
            this.imageUrl = json.optString(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
            // landingUrl holds the whole raw response text, not a single field from it.
            this.landingUrl = responseBody
        }
    }
}
