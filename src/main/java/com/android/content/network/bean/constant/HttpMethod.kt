/*
 * Holds the GET and POST method strings that Request.toOkHttpRequest dispatches on.
 */
package com.android.content.network.bean.constant

import android.content.StringFogDecoder

object HttpMethod {
    val GET = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    val POST = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
}
