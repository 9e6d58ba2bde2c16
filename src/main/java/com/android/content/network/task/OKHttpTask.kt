/*
 * Wraps one OkHttp Call as an HttpTask: execute runs it synchronously and cancel skips calls
 * already canceled.
 */
package com.android.content.network.task

import android.content.HttpTask
import java.io.IOException
import okhttp3.Call
import okhttp3.Response

class OKHttpTask(private val call: Call) : HttpTask<Response> {
    override fun cancel() {
        if (call.isCanceled()) {
            return
        }
        call.cancel()
    }

    @Throws(IOException::class)
    override fun execute(): Response = call.execute()
}
