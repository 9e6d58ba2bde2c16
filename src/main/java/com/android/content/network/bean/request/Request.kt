/*
 * Describes one HTTP call, filled in through the nested Builder and turned into an OkHttp request.
 * Builder gathers method, content type, charset, url, headers, params and body, and build copies
 * them into a Request whose properties can only be set inside the class. newBuilder goes the other
 * way, seeding a Builder from an existing Request so a changed copy can be built. toOkHttpRequest
 * hands the Request to GetRequestBuilder or ContentRequestAdapter depending on its method.
 */
package com.android.content.network.bean.request

import android.content.ContentRequestAdapter
import android.content.GetRequestBuilder
import android.content.StringFogDecoder
import com.android.content.network.bean.constant.ContentType
import com.android.content.network.bean.constant.HttpMethod

class Request private constructor() {
    var method = HttpMethod.GET
        private set

    var contentType = ContentType.DEFAULT
        private set

    var charset: String? = null
        private set

    var url: String? = null
        private set

    var headers: Map<String, Any>? = null
        private set

    var params: Map<String, Any>? = null
        private set

    var content: String? = null
        private set

    /**
     * Seeding goes through the Builder's own adders, so headers and params land in new maps via
     * putAll; null optional fields are skipped and stay null.
     */
    fun newBuilder() = Builder().apply {
        method(method)
        contentType(contentType)
        charset?.let {
            charset(it)
        }
        url?.let {
            url(it)
        }
        headers?.let {
            addHeaders(it)
        }
        params?.let {
            addParams(it)
        }
        content?.let {
            setContent(it)
        }
    }

    /**
     * The when compares strings by equals, so any method other than the GET or POST string throws
     * IllegalArgumentException with the method appended to the message.
     */
    fun toOkHttpRequest(): okhttp3.Request = when (method) {
        HttpMethod.GET -> GetRequestBuilder(this).build2()
        HttpMethod.POST -> ContentRequestAdapter(this).build2()
        else -> throw IllegalArgumentException(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()) + method)
    }

    class Builder {
        private var method = HttpMethod.GET
        private var contentType = ContentType.DEFAULT
        private var charset: String? = null
        private var url: String? = null
        private var headers: MutableMap<String, Any>? = null
        private var params: MutableMap<String, Any>? = null
        private var content: String? = null

        infix fun method(method: String) = apply {
            this.method = method
        }

        infix fun contentType(contentType: String) = apply {
            this.contentType = contentType
        }

        infix fun charset(charset: String) = apply {
            this.charset = charset
        }

        infix fun url(url: String) = apply {
            this.url = url
        }

        /**
         * Maps are created lazily on the first add, so a Builder with no headers builds a Request
         * whose headers are null; a repeated key overwrites the earlier value.
         */
        fun addHeader(key: String, value: Any) = apply {
            headers = headers ?: mutableMapOf()
            headers?.put(key, value)
        }

        infix fun addHeaders(params: Map<String, Any>) = apply {
            headers = headers ?: mutableMapOf()
            headers?.putAll(params)
        }

        fun addParam(key: String, value: Any) = apply {
            params = params ?: mutableMapOf()
            params?.put(key, value)
        }

        infix fun addParams(params: Map<String, Any>) = apply {
            this.params = this.params ?: mutableMapOf()
            this.params?.putAll(params)
        }

        infix fun setContent(content: String) = apply {
            this.content = content
        }

        /**
         * The assignments run in Request's scope, where the private setters are reachable.
         */
        fun build() = Request().apply {
            method = this@Builder.method
            contentType = this@Builder.contentType
            charset = this@Builder.charset
            url = this@Builder.url
            headers = this@Builder.headers
            params = this@Builder.params
            content = this@Builder.content
        }
    }
}
