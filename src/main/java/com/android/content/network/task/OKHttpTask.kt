package com.android.content.network.task

import android.content.Call2
import java.io.IOException
import okhttp3.Call
import okhttp3.Response

class OKHttpTask(private val call: Call) : Call2<Response> {
    override fun cancel() {
        if (call.isCanceled()) {
            return
        }
        call.cancel()
    }

    @Throws(IOException::class)
    override fun execute(): Response = call.execute()
}
