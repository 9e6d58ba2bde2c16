package android.content

import com.android.content.network.bean.request.Request
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Turns a [Request] into an OkHttp request: its url with the params as the query, its headers, and its
 * content (if any) as the body, sent with POST since a GET carries no body.
 */
open class GetRequestBuilder(protected val request: Request) {

    protected fun newBuilder(): okhttp3.Request.Builder = okhttp3.Request.Builder().apply {
        request.headers?.forEach { (name, value) -> if (name.isNotEmpty()) header(name, value.toString()) }
    }

    protected fun mediaType() = (request.contentType +
        (request.charset?.takeIf { it.isNotEmpty() }?.let { "; charset=$it" } ?: "")).toMediaTypeOrNull()

    open fun build2(): okhttp3.Request {
        val url = request.url!!.toHttpUrl().newBuilder().apply {
            request.params?.forEach { (name, value) -> addQueryParameter(name, value.toString()) }
        }.build()
        val content = request.content ?: return newBuilder().url(url).get().build()
        return newBuilder().url(url).post(content.toRequestBody(mediaType())).build()
    }
}

/** Turns a [Request] into an OkHttp POST: its content as the body, or else its params as a form. */
class ContentRequestAdapter(request: Request) : GetRequestBuilder(request) {
    override fun build2(): okhttp3.Request {
        val body = request.content?.toRequestBody(mediaType()) ?: FormBody.Builder().apply {
            request.params?.forEach { (name, value) -> add(name, value.toString()) }
        }.build()
        return newBuilder().url(request.url!!).post(body).build()
    }
}
