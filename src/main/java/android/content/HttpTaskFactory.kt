/*
 * Builds one OkHttpClient with a GzipRequestInterceptor and the time-outs that a setup lambda
 * sets. Each Request's OkHttp call is wrapped in an OKHttpTask. A factory can only be made through
 * create, which runs setup before the client is built.
 */
package android.content

import com.android.content.network.bean.request.Request
import com.android.content.network.task.OKHttpTask
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** Makes the OkHttp calls of the SDK's [Request]s, with the time-outs that the caller sets. */
class HttpTaskFactory private constructor(private val client: OkHttpClient) {

    /**
     * Each task gets a new Call from the one shared client.
     */
    fun newTask(request: Request): HttpTask<okhttp3.Response> = OKHttpTask(client.newCall(request.toOkHttpRequest()))

    /** The time-outs, in milliseconds. */
    class Builder internal constructor(internal val okHttp: OkHttpClient.Builder) {
        fun connectTimeout(millis: Long) = apply { okHttp.connectTimeout(millis, TimeUnit.MILLISECONDS) }

        fun writeTimeout(millis: Long) = apply { okHttp.writeTimeout(millis, TimeUnit.MILLISECONDS) }

        fun readTimeout(millis: Long) = apply { okHttp.readTimeout(millis, TimeUnit.MILLISECONDS) }
    }

    companion object {
        fun create(setup: (Builder) -> Unit): HttpTaskFactory {
            val builder = Builder(OkHttpClient.Builder().addInterceptor(GzipRequestInterceptor()))
            // Time-outs that setup leaves unset keep OkHttp's defaults.
            setup(builder)
            return HttpTaskFactory(builder.okHttp.build())
        }
    }
}
